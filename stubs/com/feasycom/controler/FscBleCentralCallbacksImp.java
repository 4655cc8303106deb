// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), not served by any registry:
// empty base of the callbacks, callers override what they need.
package com.feasycom.controler;

import com.feasycom.bean.BluetoothDeviceWrapper;

public class FscBleCentralCallbacksImp implements FscBleCentralCallbacks {

    @Override
    public void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void blePeripheralConnected(String address) {
    }

    @Override
    public void blePeripheralDisconnected(String address) {
    }
}
