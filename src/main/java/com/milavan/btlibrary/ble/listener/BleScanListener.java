/*
 * Callback for devices reported during IBleService.startLeScan, one BluetoothDevice per call.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 低功耗蓝牙扫描结果回调
 */
public interface BleScanListener {

    void onLeScan(BluetoothDevice device);
}
