/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/** A device seen by a scan. */
public class SearchResult {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        String name = device.getName();
        return name == null ? "" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
