// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), not served by any registry:
// callbacks of the BLE central API.
package com.feasycom.controler;

import com.feasycom.bean.BluetoothDeviceWrapper;

public interface FscBleCentralCallbacks {

    void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] scanRecord);

    void stopScan();

    void blePeripheralConnected(String address);

    void blePeripheralDisconnected(String address);
}
