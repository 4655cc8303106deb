/*
 * Callback pair that reports whether a printer connection attempt succeeded or failed.
 */
package com.milavan.lib.bleprint.interfaces;

public interface IBleStateChangeListener {
    public void onConnectSuccess();

    public void onConnectFailed();
}
