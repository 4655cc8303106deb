/*
 * Pairs a Bluetooth printer's name and device with two flags, connect and select, which default to
 * false and are set directly by callers.
 */
package com.milavan.station.mtop.business.datamodel;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothPrinterDTO implements Serializable {

    public String name;

    public BluetoothDevice device;

    public boolean connect;

    public boolean select;

    public BluetoothPrinterDTO() {
    }

    public BluetoothPrinterDTO(String name, BluetoothDevice device) {
        this.name = name;
        this.device = device;
    }
}
