/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    /** status is android.bluetooth.BluetoothProfile.STATE_CONNECTED or STATE_DISCONNECTED. */
    void onConnectStatusChanged(String mac, int status);
}
