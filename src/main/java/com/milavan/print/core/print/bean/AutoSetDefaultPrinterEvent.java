package com.milavan.print.core.print.bean;

import com.milavan.print.core.event.bean.Event;

/**
 * 自动设置默认打印机
 */
public class AutoSetDefaultPrinterEvent implements Event {
}
