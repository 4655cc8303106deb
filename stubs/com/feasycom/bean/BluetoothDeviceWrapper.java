// Stand-in for the Feasycom BLE SDK (com.feasycom.bean.BluetoothDeviceWrapper), not served by any
// registry: a scanned device as the project reads it (name and address).
package com.feasycom.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWrapper {

    private final BluetoothDevice device;

    public BluetoothDeviceWrapper(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }
}
