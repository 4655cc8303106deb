// Stand-in for the Feasycom BLE SDK (com.feasycom.controler.FscBleCentralApiImp), not served by any
// registry. A plain BLE central on the Android Bluetooth API: scan with a timeout, connect one GATT
// peripheral, and send bytes to its first writable characteristic in 20-byte pieces.
package com.feasycom.controler;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feasycom.bean.BluetoothDeviceWrapper;

@SuppressLint("MissingPermission")
public class FscBleCentralApiImp {

    private static final int PACKET_SIZE = 20;
    private static FscBleCentralApiImp sInstance;

    private Context context;
    private BluetoothAdapter adapter;
    private FscBleCentralCallbacks callbacks;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private volatile boolean connected;
    private boolean scanning;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FscBleCentralApiImp getInstance(Context context) {
        FscBleCentralApiImp api = getInstance();
        if (context != null) {
            api.context = context.getApplicationContext();
        }
        return api;
    }

    public static synchronized FscBleCentralApiImp getInstance() {
        if (sInstance == null) {
            sInstance = new FscBleCentralApiImp();
        }
        return sInstance;
    }

    public boolean initialize() {
        if (context == null) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
        return adapter != null;
    }

    public void setCallbacks(FscBleCentralCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (callbacks != null && result != null && result.getDevice() != null) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                callbacks.blePeripheralFound(new BluetoothDeviceWrapper(result.getDevice()), result.getRssi(), record);
            }
        }
    };

    public void startScan(int timeOutMs) {
        if (adapter == null || scanning) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, timeOutMs);
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        if (callbacks != null) {
            callbacks.stopScan();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                writeCharacteristic = null;
                g.close();
                if (callbacks != null) {
                    callbacks.blePeripheralDisconnected(g.getDevice().getAddress());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int props = c.getProperties();
                    if (writeCharacteristic == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                }
            }
            connected = writeCharacteristic != null;
            if (callbacks != null) {
                if (connected) {
                    callbacks.blePeripheralConnected(g.getDevice().getAddress());
                } else {
                    callbacks.blePeripheralDisconnected(g.getDevice().getAddress());
                }
            }
        }
    };

    public boolean connect(String address) {
        if (adapter == null || context == null || address == null) {
            return false;
        }
        disconnect();
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        connected = false;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean send(byte[] data) {
        if (!connected || gatt == null || writeCharacteristic == null || data == null) {
            return false;
        }
        for (int off = 0; off < data.length; off += PACKET_SIZE) {
            int len = Math.min(PACKET_SIZE, data.length - off);
            byte[] packet = new byte[len];
            System.arraycopy(data, off, packet, 0, len);
            writeCharacteristic.setValue(packet);
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                return false;
            }
        }
        return true;
    }
}
