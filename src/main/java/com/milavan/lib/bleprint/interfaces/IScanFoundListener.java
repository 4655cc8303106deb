/*
 * Callbacks for a device scan: one call for each device found, and one call when scanning stops.
 */
package com.milavan.lib.bleprint.interfaces;

import com.milavan.lib.bleprint.model.BleModel;

/**
 * 蓝牙读到某个设备的回调
 *
 */
public interface IScanFoundListener {
    public void onFoundDevice(BleModel bleDevice);

    public void onStopScan();
}
