/* Stand-in for the inuker BluetoothKit BLE library (com.inuker.bluetooth.library), which no registry serves: only the members this project calls. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BLE over Android's BluetoothGatt. Each device address keeps one GATT connection; its requests
 * run one at a time in the order given. Results come back on the main thread, code 0 for success
 * and -1 for failure.
 */
public class BluetoothClient implements IBluetoothClient {
    /**
     * Only these two result codes ever reach a response, so a timeout, cancellation or bad address
     * also arrives as REQUEST_FAILED, unlike BluetoothKit, whose Constants has separate codes such
     * as REQUEST_TIMEDOUT and REQUEST_CANCELED.
     */
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_READ = 1;
    public static final int REQUEST_WRITE = 2;
    public static final int REQUEST_NOTIFY = 3;
    public static final int REQUEST_RSSI = 4;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver adapterReceiver;
    private Object scanCallback;
    private SearchResponse searchResponse;
    private Runnable searchTimeout;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private synchronized Connection connection(String mac) {
        return connections.get(mac);
    }

    @Override
    public void connect(String mac, BleConnectOptions options, final BleConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            post(() -> response.onResponse(REQUEST_FAILED, null));
            return;
        }
        Connection conn;
        synchronized (this) {
            conn = connections.get(mac);
            if (conn == null) {
                conn = new Connection(mac);
                connections.put(mac, conn);
            }
        }
        conn.connect(adapter.getRemoteDevice(mac), options == null ? new BleConnectOptions.Builder().build() : options, response);
    }

    @Override
    public void disconnect(String mac) {
        Connection conn = connection(mac);
        if (conn != null) {
            conn.close();
        }
    }

    @Override
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        Connection conn;
        synchronized (this) {
            conn = connections.get(mac);
            if (conn == null) {
                conn = new Connection(mac);
                connections.put(mac, conn);
            }
        }
        conn.statusListeners.add(listener);
    }

    @Override
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        Connection conn = connection(mac);
        if (conn != null) {
            conn.statusListeners.remove(listener);
        }
    }

    @Override
    public void read(String mac, UUID service, UUID character, final BleReadResponse response) {
        enqueue(mac, new Op(REQUEST_READ, service, character, null) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                return c != null && gatt.readCharacteristic(c);
            }

            void done(int code, byte[] value, int rssi) {
                response.onResponse(code, value);
            }
        });
    }

    @Override
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, response, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    @Override
    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, response, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response, final int writeType) {
        enqueue(mac, new Op(REQUEST_WRITE, service, character, null) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                if (c == null) {
                    return false;
                }
                c.setWriteType(writeType);
                c.setValue(value);
                return gatt.writeCharacteristic(c);
            }

            void done(int code, byte[] v, int rssi) {
                response.onResponse(code);
            }
        });
    }

    @Override
    public void readDescriptor(String mac, UUID service, UUID character, UUID descriptor, final BleReadResponse response) {
        enqueue(mac, new Op(REQUEST_READ, service, character, descriptor) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(this.descriptor);
                return d != null && gatt.readDescriptor(d);
            }

            void done(int code, byte[] value, int rssi) {
                response.onResponse(code, value);
            }
        });
    }

    @Override
    public void writeDescriptor(String mac, UUID service, UUID character, UUID descriptor, final byte[] value, final BleWriteResponse response) {
        enqueue(mac, new Op(REQUEST_WRITE, service, character, descriptor) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(this.descriptor);
                if (d == null) {
                    return false;
                }
                d.setValue(value);
                return gatt.writeDescriptor(d);
            }

            void done(int code, byte[] v, int rssi) {
                response.onResponse(code);
            }
        });
    }

    @Override
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        subscribe(mac, service, character, response, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public void indicate(String mac, UUID service, UUID character, BleNotifyResponse response) {
        subscribe(mac, service, character, response, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    @Override
    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        unsubscribe(mac, service, character, response);
    }

    public void unindicate(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        unsubscribe(mac, service, character, response);
    }

    private void subscribe(String mac, final UUID service, final UUID character, final BleNotifyResponse response, final byte[] config) {
        final Connection conn = connection(mac);
        enqueue(mac, new Op(REQUEST_NOTIFY, service, character, CLIENT_CONFIG) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                if (c == null || !gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                conn.notifyResponses.put(key(service, character), response);
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    // No configuration descriptor: the device sends without being asked.
                    finish(REQUEST_SUCCESS, null, 0);
                    return true;
                }
                d.setValue(config);
                return gatt.writeDescriptor(d);
            }

            void done(int code, byte[] value, int rssi) {
                response.onResponse(code);
            }
        });
    }

    private void unsubscribe(String mac, final UUID service, final UUID character, final BleUnnotifyResponse response) {
        final Connection conn = connection(mac);
        enqueue(mac, new Op(REQUEST_NOTIFY, service, character, CLIENT_CONFIG) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                conn.notifyResponses.remove(key(service, character));
                if (c == null || !gatt.setCharacteristicNotification(c, false)) {
                    return false;
                }
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    finish(REQUEST_SUCCESS, null, 0);
                    return true;
                }
                d.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(d);
            }

            void done(int code, byte[] value, int rssi) {
                response.onResponse(code);
            }
        });
    }

    @Override
    public void readRssi(String mac, final BleReadRssiResponse response) {
        enqueue(mac, new Op(REQUEST_RSSI, null, null, null) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                return gatt.readRemoteRssi();
            }

            void done(int code, byte[] value, int rssi) {
                response.onResponse(code, code == REQUEST_SUCCESS ? rssi : null);
            }
        });
    }

    @Override
    public void clearRequest(String mac, int type) {
        Connection conn = connection(mac);
        if (conn == null) {
            return;
        }
        List<Op> dropped = new ArrayList<>();
        synchronized (conn) {
            Iterator<Op> it = conn.queue.iterator();
            while (it.hasNext()) {
                Op op = it.next();
                if (type == 0 || op.type == type) {
                    it.remove();
                    dropped.add(op);
                }
            }
        }
        for (Op op : dropped) {
            op.finish(REQUEST_FAILED, null, 0);
        }
    }

    @Override
    public void refreshCache(String mac) {
        Connection conn = connection(mac);
        BluetoothGatt gatt = conn == null ? null : conn.gatt;
        if (gatt == null) {
            return;
        }
        try {
            // BluetoothGatt.refresh() is hidden: it drops the cached services of the device.
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            refresh.invoke(gatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Scanning

    @Override
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        final BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            post(response::onSearchCanceled);
            return;
        }
        final android.bluetooth.le.ScanCallback callback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final android.bluetooth.le.ScanResult result) {
                final byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                post(() -> response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(), record)));
            }

            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BluetoothClient.this) {
                    if (scanCallback != this) {
                        return;
                    }
                    clearSearch();
                }
                post(response::onSearchCanceled);
            }
        };
        synchronized (this) {
            scanCallback = callback;
            searchResponse = response;
            searchTimeout = () -> {
                synchronized (BluetoothClient.this) {
                    if (scanCallback != callback) {
                        return;
                    }
                    adapter.getBluetoothLeScanner().stopScan(callback);
                    clearSearch();
                }
                response.onSearchStopped();
            };
        }
        post(response::onSearchStarted);
        // A single BLE scan runs for request.getDuration() milliseconds, unlike BluetoothKit,
        // whose request can chain classic and BLE searches and repeat each a set number of times.
        adapter.getBluetoothLeScanner().startScan(callback);
        main.postDelayed(searchTimeout, request.getDuration());
    }

    @Override
    public void stopSearch() {
        SearchResponse response;
        synchronized (this) {
            if (scanCallback == null) {
                return;
            }
            BluetoothAdapter adapter = adapter();
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan((android.bluetooth.le.ScanCallback) scanCallback);
            }
            response = searchResponse;
            clearSearch();
        }
        post(response::onSearchCanceled);
    }

    private void clearSearch() {
        if (searchTimeout != null) {
            main.removeCallbacks(searchTimeout);
        }
        scanCallback = null;
        searchResponse = null;
        searchTimeout = null;
    }

    // Adapter state and bonding

    @Override
    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
        listenAdapter();
    }

    @Override
    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.add(listener);
        listenAdapter();
    }

    @Override
    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    private synchronized void listenAdapter() {
        if (adapterReceiver != null) {
            return;
        }
        adapterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BluetoothStateListener l : stateListeners) {
                            l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (device != null) {
                        for (BluetoothBondListener l : bondListeners) {
                            l.onBondStateChanged(device.getAddress(), bond);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(adapterReceiver, filter);
    }

    /** android.bluetooth.BluetoothProfile's connection state of the device's GATT link. */
    public int getConnectStatus(String mac) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = adapter();
        if (manager == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return manager.getConnectionState(adapter.getRemoteDevice(mac), BluetoothProfile.GATT);
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    public boolean closeBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.disable();
    }

    public boolean isBleSupported() {
        return adapter() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** android.bluetooth.BluetoothDevice's bond state of the device. */
    public int getBondState(String mac) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return BluetoothDevice.BOND_NONE;
        }
        return adapter.getRemoteDevice(mac).getBondState();
    }

    // Requests

    private void enqueue(String mac, Op op) {
        Connection conn = connection(mac);
        if (conn == null || conn.gatt == null) {
            op.finish(REQUEST_FAILED, null, 0);
            return;
        }
        op.conn = conn;
        synchronized (conn) {
            conn.queue.add(op);
        }
        conn.next();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private abstract class Op {
        final int type;
        final UUID service;
        final UUID character;
        final UUID descriptor;
        Connection conn;
        private boolean finished;

        Op(int type, UUID service, UUID character, UUID descriptor) {
            this.type = type;
            this.service = service;
            this.character = character;
            this.descriptor = descriptor;
        }

        /** Sends the request; false when it could not be sent. */
        abstract boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c);

        abstract void done(int code, byte[] value, int rssi);

        void finish(final int code, final byte[] value, final int rssi) {
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            post(() -> done(code, value, rssi));
            if (conn != null) {
                synchronized (conn) {
                    if (conn.current == this) {
                        conn.current = null;
                    }
                }
                conn.next();
            }
        }
    }

    private class Connection extends BluetoothGattCallback {
        final String mac;
        final List<BleConnectStatusListener> statusListeners = new CopyOnWriteArrayList<>();
        final Map<String, BleNotifyResponse> notifyResponses = new ConcurrentHashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        volatile BluetoothGatt gatt;
        volatile boolean ready;
        Op current;
        BleConnectResponse connectResponse;
        Runnable connectTimeout;

        Connection(String mac) {
            this.mac = mac;
        }

        void connect(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            if (ready && gatt != null) {
                final BleGattProfile profile = new BleGattProfile(gatt.getServices());
                post(() -> response.onResponse(REQUEST_SUCCESS, profile));
                return;
            }
            synchronized (this) {
                connectResponse = response;
                connectTimeout = () -> failConnect();
            }
            // One timer covers both the link and service discovery, and nothing is retried,
            // because only the connect timeout is read from the options, unlike BluetoothKit,
            // which also applies the connect and discovery retry counts and the discovery timeout.
            main.postDelayed(connectTimeout, options.getConnectTimeout());
            if (gatt == null) {
                gatt = device.connectGatt(context, false, this);
            } else {
                gatt.connect();
            }
        }

        private void failConnect() {
            BleConnectResponse response;
            synchronized (this) {
                response = connectResponse;
                connectResponse = null;
            }
            if (response != null) {
                post(() -> response.onResponse(REQUEST_FAILED, null));
                close();
            }
        }

        void close() {
            BluetoothGatt g = gatt;
            gatt = null;
            ready = false;
            synchronized (BluetoothClient.this) {
                if (statusListeners.isEmpty()) {
                    connections.remove(mac);
                }
            }
            if (g != null) {
                g.disconnect();
                g.close();
            }
            failAll();
        }

        private void failAll() {
            List<Op> pending = new ArrayList<>();
            synchronized (this) {
                if (current != null) {
                    pending.add(current);
                    current = null;
                }
                pending.addAll(queue);
                queue.clear();
            }
            for (Op op : pending) {
                op.conn = null;
                op.finish(REQUEST_FAILED, null, 0);
            }
        }

        void next() {
            Op op;
            synchronized (this) {
                if (current != null || !ready || queue.isEmpty()) {
                    return;
                }
                op = queue.poll();
                current = op;
            }
            BluetoothGatt g = gatt;
            BluetoothGattCharacteristic c = null;
            if (g != null && op.service != null) {
                BluetoothGattService s = g.getService(op.service);
                c = s == null ? null : s.getCharacteristic(op.character);
            }
            if (g == null || !op.start(g, c)) {
                op.finish(REQUEST_FAILED, null, 0);
            }
        }

        private void complete(int status, byte[] value, int rssi) {
            Op op;
            synchronized (this) {
                op = current;
            }
            if (op != null) {
                op.finish(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, value, rssi);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ready = false;
                failConnect();
                failAll();
            }
            for (final BleConnectStatusListener l : statusListeners) {
                // Listeners get newState as BluetoothProfile reports it, unlike BluetoothKit,
                // which passes its own STATUS_CONNECTED or STATUS_DISCONNECTED constants.
                post(() -> l.onConnectStatusChanged(mac, newState));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BleConnectResponse response;
            synchronized (this) {
                response = connectResponse;
                connectResponse = null;
                if (connectTimeout != null) {
                    main.removeCallbacks(connectTimeout);
                }
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (response != null) {
                    post(() -> response.onResponse(REQUEST_FAILED, null));
                }
                return;
            }
            ready = true;
            final BleGattProfile profile = new BleGattProfile(g.getServices());
            if (response != null) {
                post(() -> response.onResponse(REQUEST_SUCCESS, profile));
            }
            next();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            complete(status, c.getValue(), 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            complete(status, null, 0);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            complete(status, d.getValue(), 0);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            complete(status, null, 0);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            complete(status, null, rssi);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final UUID service = c.getService().getUuid();
            final UUID character = c.getUuid();
            final byte[] value = c.getValue();
            final BleNotifyResponse response = notifyResponses.get(key(service, character));
            if (response != null) {
                post(() -> response.onNotify(service, character, value));
            }
        }
    }
}
