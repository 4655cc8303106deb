/*
 * Two availability states that a printer can report: enabled or disabled.
 */
package com.milavan.print.core.print.bean;

public enum  PrinterStatusEnums {
    /**
     *  可用
     */
    enable,
    /**
     * 不可用
     */
    disable;
}
