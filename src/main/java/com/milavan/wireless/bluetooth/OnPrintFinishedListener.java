/*
 * Receives a print result code, posted to the main thread by the async prints.
 */
package com.milavan.wireless.bluetooth;

public interface OnPrintFinishedListener {
    void onPrintFinished(int result);
}
