/*
 * Passed to PrinterManager.outPrinter and outBitmap, which call onPrintFail(-1) when no printer is
 * available.
 */
package com.milavan.btlibrary.ble.listener;

/**
 * 打印状态回调
 */
public interface PrintListener {

    void onPrintSuccess();

    void onPrintFail(int code);

    void onGetMessage(int type, int len, String msg);
}
