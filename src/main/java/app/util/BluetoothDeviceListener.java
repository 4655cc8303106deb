package app.util;

import android.bluetooth.BluetoothDevice;

/**
 * Classic bluetooth events handed on by BluetoothScanner: a device found while scanning, the end
 * of the scan, and a change of a device's bond state (BluetoothDevice.BOND_*).
 */
public interface BluetoothDeviceListener {
    void onFoundDevice(BluetoothDevice device);

    void onScanFinish();

    void onBondStateChanged(BluetoothDevice device, int state);
}
