/*
 * Callback passed to IOutPrinter.updateFirmware that receives progress values or a failure.
 */
package com.milavan.btlibrary.printer.interfaces;

public abstract interface IUpdateProgress {
    public abstract void onFail();

    public abstract void onProgress(int progress);
}
