package com.milavan.android.log;

import com.elvishew.xlog.printer.Printer;

/**
 * An xlog printer that can be switched on and off at run time; lines are passed on only while
 * enabled.
 */
public abstract class ToggleablePrinter implements Printer {

    private volatile boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        if (enable) {
            printlnOnEnable(logLevel, tag, msg);
        }
    }

    public abstract void printlnOnEnable(int logLevel, String tag, String msg);
}
