/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** Called once the services of the device are discovered (code 0), or the connect failed. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
