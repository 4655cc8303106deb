/*
 * Receives a connect result code, posted to the main thread by the async connects.
 */
package com.milavan.wireless.bluetooth;

public interface OnConnectDeviceListener {
    void onConnectFinished(int result);
}
