/*
 * Four bare status constants with no fields; ordinals follow declaration order.
 */
package com.milavan.print.core.template.base.enums;

public enum SplitStatus {
    InvalidLayout,
    CurrentLayout,
    NextLayout,
    SplitLayout
}
