/*
 * Lazily creates one process-wide holder of the default BluetoothAdapter, which is read once in
 * the constructor and kept for the life of the process.
 */
package com.milavan.btlibrary.normal;

import android.bluetooth.BluetoothAdapter;

/**
 * 经典蓝牙管理（单例），持有本机蓝牙适配器
 */
public class BluetoothManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BluetoothManager sInstance;

    private final BluetoothAdapter mBluetoothAdapter;

    private BluetoothManager() {
        // This is null on devices without Bluetooth, and it stays null because the field is final.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothManager getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothManager.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothManager();
                }
            }
        }
        return sInstance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }
}
