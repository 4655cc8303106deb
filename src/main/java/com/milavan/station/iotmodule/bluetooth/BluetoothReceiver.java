/*
 * Keeps at most one receiver registered on the application context, through a static register and
 * unregister pair that are both synchronized on the class. Each broadcast it receives becomes a
 * call on the BluetoothScanner singleton.
 */
package com.milavan.station.iotmodule.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.BluetoothScanner;

/**
 * Receives the classic bluetooth broadcasts (device found, discovery finished, bond state) while
 * registered and hands them to BluetoothScanner's listeners.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private static BluetoothReceiver registered;

    public static synchronized void register(Context context) {
        // Repeated registration does nothing, so the scanner is not notified twice for one
        // broadcast.
        if (registered != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registered = new BluetoothReceiver();
        // Registering on the application context keeps the receiver independent of the activity
        // that asked for it.
        context.getApplicationContext().registerReceiver(registered, filter);
    }

    public static synchronized void unregister(Context context) {
        if (registered == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(registered);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        registered = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothScanner scanner = BluetoothScanner.getInstance(context);
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Found broadcasts without a device are dropped.
            if (device != null) {
                scanner.notifyFoundDevice(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            scanner.notifyScanFinish();
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing state extra counts as BOND_NONE; the device is passed on even if it is
            // null.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            scanner.notifyBondStateChanged(device, state);
        }
    }
}
