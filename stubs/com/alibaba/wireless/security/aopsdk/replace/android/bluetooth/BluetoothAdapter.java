/*
 * Stand-in for Security Guard's AOP replacement of android.bluetooth.BluetoothAdapter: the calls
 * go straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.bluetooth;

public class BluetoothAdapter {

    @SuppressWarnings("MissingPermission")
    public static boolean startDiscovery(android.bluetooth.BluetoothAdapter adapter) {
        return adapter.startDiscovery();
    }
}
