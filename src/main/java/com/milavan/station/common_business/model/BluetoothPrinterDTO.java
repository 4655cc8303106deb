/*
 * A serializable holder that pairs a printer's display name with its Android BluetoothDevice, plus
 * public select and connect flags that start false.
 */
package com.milavan.station.common_business.model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothPrinterDTO implements Serializable{
    public String  name;
    public BluetoothDevice device;
    public boolean select;
    public boolean connect;
    public BluetoothPrinterDTO(String name, BluetoothDevice device) {
        this.name   = name;
        this.device = device;
    }
    public BluetoothPrinterDTO() {
    }
}
