/*
 * Receives a label for each adapter or connection event, plus the device name.
 */
package com.milavan.station.phone.weex.module.util;

public interface BleStateCallback {
    public void onStateChanged(String actionType, String devName);
}
