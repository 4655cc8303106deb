/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/** onResponse tells whether notifications were switched on; onNotify carries each value. */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
