/*
 * Keeps one process-wide classic bluetooth helper that reads the paired devices, restarts
 * discovery and passes system events on to registered listeners. Callers get it through
 * getInstance, register with setListener or addListener, then call startScan; the notify methods
 * are the entry points for the broadcast side and call every listener in registration order. The
 * listener list is the only shared mutable state.
 */
package app.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classic bluetooth discovery. The system broadcasts reach it through BluetoothReceiver, which
 * the pages register, and are handed on to the listeners.
 */
public class BluetoothScanner {
    /**
     * Holds only the application context taken in the constructor, so the static reference does
     * not keep an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BluetoothScanner instance;

    private final Context context;
    /**
     * Copy-on-write: each notify loop walks a snapshot, so listeners added or removed inside a
     * callback cause no ConcurrentModificationException and take effect from the next event.
     */
    private final List<BluetoothDeviceListener> listeners = new CopyOnWriteArrayList<>();

    private BluetoothScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; only the first
     * caller's context is used, and later arguments are ignored.
     */
    public static BluetoothScanner getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothScanner.class) {
                if (instance == null) {
                    instance = new BluetoothScanner(context);
                }
            }
        }
        return instance;
    }

    /**
     * The paired devices, or null without a bluetooth adapter or permission.
     */
    @SuppressLint("MissingPermission")
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            return adapter.getBondedDevices();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces all listeners with this one.
     */
    public void setListener(BluetoothDeviceListener listener) {
        // Clearing first means that passing null leaves no listeners at all.
        listeners.clear();
        addListener(listener);
    }

    public void addListener(BluetoothDeviceListener listener) {
        // Null and an already registered listener are ignored, so a page that registers twice gets
        // each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BluetoothDeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Restarts discovery; false without an adapter or permission.
     */
    @SuppressLint("MissingPermission")
    public boolean startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        try {
            // An ongoing discovery is cancelled first so that startDiscovery begins a fresh scan;
            // its result is what the caller gets.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            return adapter.startDiscovery();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void notifyFoundDevice(BluetoothDevice device) {
        for (BluetoothDeviceListener listener : listeners) {
            listener.onFoundDevice(device);
        }
    }

    public void notifyScanFinish() {
        for (BluetoothDeviceListener listener : listeners) {
            listener.onScanFinish();
        }
    }

    public void notifyBondStateChanged(BluetoothDevice device, int state) {
        for (BluetoothDeviceListener listener : listeners) {
            listener.onBondStateChanged(device, state);
        }
    }
}
