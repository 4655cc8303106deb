/*
 * Set through IBleService.setOnConnectionStateChangeListener; connected carries the device, but
 * disconnected carries none.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 低功耗蓝牙连接状态回调
 */
public interface OnConnectionStateChangeListener {

    void connected(BluetoothDevice device);

    void disconnected();
}
