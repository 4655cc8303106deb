/*
 * Prints to logcat through xLog's AndroidPrinter whenever printlnOnEnable is called, passing
 * level, tag and message unchanged.
 */
package com.milavan.android.log;

import com.elvishew.xlog.printer.AndroidPrinter;

public class LogcatPrinter extends ToggleablePrinter {
    final AndroidPrinter printer = new AndroidPrinter();

    LogcatPrinter() {}

    @Override
    public void printlnOnEnable(int logLevel, String tag, String msg) {
        printer.println(logLevel, tag, msg);
    }
}
