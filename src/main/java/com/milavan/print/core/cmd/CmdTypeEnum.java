/*
 * Printer command languages that handlers report through support().
 */
package com.milavan.print.core.cmd;

public enum CmdTypeEnum {
    CPCL, ZPL, EPL, TSPL, DPL,
}
