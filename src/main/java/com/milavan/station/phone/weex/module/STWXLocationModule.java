/*
 * Script module with no methods of its own.
 */
package com.milavan.station.phone.weex.module;

import com.taobao.weex.common.WXModule;

public class STWXLocationModule extends WXModule {
}
