/*
 * Callbacks that report a print's success, a failure code, and typed messages with their length.
 */
package com.milavan.lib.bleprint.listener;

/**
 * 打印状态回调
 *
 */
public interface PrintListener {

    void onPrintSuccess();

    void onPrintFail(int code);

    void onGetMessage(int type, int len, String msg);
}
