/*
 * PrinterManager runs each parsed command on its print thread, in list order.
 */
package com.milavan.btlibrary.printer.command;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

/**
 * 一条排版指令，按顺序作用于打印机后再打印
 */
public interface IPrintCommand {

    void execute(IOutPrinter printer);
}
