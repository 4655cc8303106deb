package com.milavan.wireless.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth helpers for screens.
 */
public class Bluetooths {

    /** Asks the user to turn Bluetooth on; the answer comes to the activity under requestCode. */
    public static void enableBluetooth(Activity activity, int requestCode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.isEnabled()) {
            return;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
