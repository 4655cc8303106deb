package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;

/**
 * 关键指标事件
 */
public class KeyIndicatorEvent extends ConcurrencySafeEntity {
}
