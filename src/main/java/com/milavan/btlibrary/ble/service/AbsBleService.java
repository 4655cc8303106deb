/*
 * Wraps one Android GATT client connection and passes its events to weakly held listeners. connect
 * opens the link through mBluetoothGattCallback. On connection the callback reports the device,
 * waits, and starts service discovery; after discovery it subscribes to notifications on one
 * characteristic, and later changes and reads are delivered to every live
 * OnCharacteristicChangeListener. Reads, writes, notification setup and service lookups all go
 * through the single mBluetoothGatt field, so they do nothing or return false or null until
 * connect has run and after disconnect clears it. Scanning itself is implemented by subclasses,
 * and connect stops it before opening a link.
 */
package com.milavan.btlibrary.ble.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.btlibrary.util.PrintLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsBleService implements IBleService {

    private static final String TAG = AbsBleService.class.getSimpleName();

    /**
     * Standard client characteristic configuration descriptor UUID; setCharacteristicNotification
     * writes the enable or disable value only into a descriptor with this UUID.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Taken from the platform when the object is built; it can be null on a device without
     * Bluetooth, which connect and the scan methods check for.
     */
    protected BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Held weakly so the service does not keep a finished Activity alive; connect returns false
     * and enableBluetooth shows no dialog once it has been collected, and refreshActivity swaps in
     * a new one.
     */
    protected WeakReference<Activity> mActivityWeakReference;
    protected WeakReference<BleScanListener> mBleScanListener;

    /**
     * Shared with the subclass scan methods so a second startScan is not issued while one is
     * running.
     */
    protected Boolean isScanning = false;

    /**
     * The one live GATT connection. Set by connect, cleared by disconnect and by a
     * STATE_DISCONNECTED callback for the same object, and read by every operation that talks to
     * the remote device.
     */
    private BluetoothGatt mBluetoothGatt;

    protected BluetoothManager bluetoothManager;

    /**
     * 连接状态变化监听
     */
    private WeakReference<OnConnectionStateChangeListener> mOnConnectionStateChangeListener;

    /**
     * 数据变化监听
     */
    private Set<WeakReference<OnCharacteristicChangeListener>> mOnCharacteristicChangeListenerSet = Collections.newSetFromMap(new ConcurrentHashMap<WeakReference<OnCharacteristicChangeListener>, Boolean>());

    public AbsBleService(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void setOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        // Replaces any earlier listener; only a weak reference is kept, so the caller must hold
        // the listener elsewhere or connection events stop once it is collected.
        mOnConnectionStateChangeListener = new WeakReference<>(listener);
    }

    @Override
    public void setOnCharacteristicChangeListener(OnCharacteristicChangeListener listener) {
        // Listeners accumulate rather than replace. WeakReference compares by identity, so adding
        // the same listener twice gives two entries and two callbacks per change; collected
        // entries are pruned during dispatch.
        mOnCharacteristicChangeListenerSet.add(new WeakReference<>(listener));
    }

    @Override
    public void setBleScanListener(BleScanListener listener) {
        mBleScanListener = new WeakReference<>(listener);
    }

    @Override
    public void refreshActivity(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Receives every GATT event for the connection opened in connect; these arrive on a background
     * Binder thread, so all listeners below are called from that thread, not the main thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Read results take the same delivery path as notifications, whatever the status
            // value.
            checkOnCharacteristicChangeListener(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] result = characteristic.getValue();
                if (result != null) {
                    System.out.println("===========================ok");
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // With no listener, or after it was collected, the event is dropped after the
            // disconnect cleanup: no service discovery on connect.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing on every disconnect releases the client handle; the field is cleared
                // only when the event belongs to the current connection, so a late event from an
                // older gatt does not drop a newer one.
                gatt.close();
                if (mBluetoothGatt == gatt) mBluetoothGatt = null;
            }
            if (mOnConnectionStateChangeListener == null) return;
            try {
                PrintLog.i(TAG, "BLE 连接状态变化：" + (gatt == null ? "" : gatt.getDevice().getName()) + ",status:" + status + ",newState:" + newState);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            OnConnectionStateChangeListener listener = mOnConnectionStateChangeListener.get();
            if (listener == null) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The sleep blocks the thread that delivered this callback for 500 ms before
                // discovery starts; discoverServices acts on mBluetoothGatt, not on the gatt
                // argument.
                listener.connected(gatt.getDevice());
                try {
                    // 连接后等待500毫秒再发现服务
                    Thread.sleep(500);
                    discoverServices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reached only while the listener is still alive; the close above has already run
                // by this point.
                listener.disconnected();
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                System.out.println("======================STATE_CONNECTING");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                System.out.println("======================STATE_DISCONNECTING");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            PrintLog.d(TAG, "BLE 服务发现：" + (gatt == null ? "" : gatt.getDevice().getName()) + ",status:" + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> gattServices = gatt.getServices();
                PrintLog.d(TAG, "BLE Chara：" + (gattServices != null ? gattServices.size() : ""));

                // 订阅第5个服务的第一个特征值
                if (gattServices != null && gattServices.size() > 4) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattServices.get(4).getCharacteristics();
                    if (gattCharacteristics != null && !gattCharacteristics.isEmpty()) {
                        BluetoothGattCharacteristic gattCharacteristic = gattCharacteristics.get(0);
                        setCharacteristicNotification(gattCharacteristic, true);
                        try {
                            PrintLog.i(TAG, "BLE Characteristic：" + (gattCharacteristic == null ? "null" : gattCharacteristic.getUuid().toString()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    System.out.println("==============" + gattServices.size());
                }
            }

        }
    };

    /**
     * 通知所有订阅监听数据的地方：数据发生变化
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkOnCharacteristicChangeListener(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            PrintLog.d(TAG, "BLE Chara change：" + (gatt == null ? "null" : gatt.getDevice().getName()) + "," + (characteristic == null ? "" : characteristic.getUuid().toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        byte[] data = characteristic.getValue();
        if (mOnCharacteristicChangeListenerSet == null || data == null || mOnCharacteristicChangeListenerSet.size() <= 0)
            return;
        String deviceId = gatt.getDevice().getAddress();
        String serviceId = characteristic.getService().getUuid().toString();
        String characteristicId = characteristic.getUuid().toString();
        // The hex form is built only for the log; each byte is masked to 0..255 first, so -1
        // prints as ff and the bytes 0x0A, -1 give 0aff.
        final StringBuilder stringBuilder = new StringBuilder();
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02x", byteChar & 0xff));
        PrintLog.d(TAG, "checkOnCharacteristicChangeListener deviceId:" + deviceId + ",serviceId:" + serviceId + ",characteristicId:" + characteristicId + "，result:" + stringBuilder.toString());
        // The set is backed by a ConcurrentHashMap, so iterator.remove inside the loop is allowed
        // and registrations from other threads do not throw ConcurrentModificationException.
        Iterator<WeakReference<OnCharacteristicChangeListener>> iterator = mOnCharacteristicChangeListenerSet.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnCharacteristicChangeListener> weak = iterator.next();
            if (weak == null) {
                iterator.remove();
                continue;
            }
            OnCharacteristicChangeListener listener = weak.get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            // Listeners get the raw bytes turned into a String with the platform default charset,
            // not the hex text logged above.
            listener.onCharacteristicChanged(deviceId, serviceId, characteristicId, new String(data));
        }
    }

    /**
     * Only closes the client handle; use disconnect to drop the link and clear the field.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void close() {
        // 释放资源
        try {
            PrintLog.i(TAG, "gatt close：" + (mBluetoothGatt == null ? "null" : mBluetoothGatt.getDevice().getName()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
    }

    /**
     * 检查蓝牙是否开启，未开启时请求开启
     */
    @Override
    public boolean enableBluetooth() {
        // Returns true only when the adapter is already on. Otherwise it asks the system to show
        // its enable dialog and returns false at once; the user's answer comes to the Activity's
        // onActivityResult with request code 1001, and no dialog appears if the Activity is gone.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (mActivityWeakReference != null) {
                Activity activity = mActivityWeakReference.get();
                if (activity != null)
                    activity.startActivityForResult(enableIntent, 1001);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 连接到设备
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    @Override
    public boolean connect(String deviceId) {
        if (mBluetoothAdapter == null || deviceId == null) {
            return false;
        }
        PrintLog.d(TAG, "connect(" + deviceId + ")");
        // getRemoteDevice throws IllegalArgumentException for a malformed address; a well-formed
        // but unknown address still yields a device object.
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceId);
        if (remoteDevice == null) {
            PrintLog.w(TAG, "设备未找到  " + deviceId + ")");
            return false;
        }
        PrintLog.i(TAG, "connect_设备名称：" + remoteDevice.getName() + ",地址：" + deviceId);
        Activity activity = mActivityWeakReference.get();
        if (activity == null) return false;
        // Only one connection is kept: an existing one is torn down first, and any scan is stopped
        // before the new link is opened.
        if (mBluetoothGatt != null) {
            this.disconnect();
        }
        stopLeScan();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect true lets the system connect whenever the device becomes reachable
            // instead of failing after one direct attempt; TRANSPORT_LE on Android M and later
            // forces a low-energy link for dual-mode devices.
            mBluetoothGatt = remoteDevice.connectGatt(activity, true, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = remoteDevice.connectGatt(activity, true, mBluetoothGattCallback);
        }
        // true means the attempt was started, not that it succeeded; the outcome arrives in
        // onConnectionStateChange.
        return true;
    }

    /**
     * 断开到设备
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    @Override
    public void disconnect() {
        if (mBluetoothGatt != null) {
            try {
                PrintLog.i(TAG, "断开当前连接," + mBluetoothGatt.getDevice().getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 取消连接
            mBluetoothGatt.disconnect();
            // close right after disconnect unregisters the callback, so a STATE_DISCONNECTED event
            // and the listener's disconnected call may not follow for this connection.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Enables notifications locally, then writes the notification value to the client
     * configuration descriptor of the characteristic.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    @Override
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (mBluetoothGatt != null && characteristic != null) {
            if (mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
                List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                // Returns false when the characteristic has no descriptors, even though local
                // notification was already switched on; with descriptors but none matching the
                // config UUID it returns true without writing anything.
                if (descriptors != null && descriptors.size() > 0) {
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) continue;
                        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        // Returns before the remote write completes; the result of writeDescriptor
                        // is not part of the return value.
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                } else {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 发现服务
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void discoverServices() {
        if (mBluetoothGatt != null) {
            // Results arrive asynchronously in onServicesDiscovered; until then getService and
            // getServices see no services.
            mBluetoothGatt.discoverServices();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public BluetoothGattService getService(UUID uuid) {
        // Null with no connection, and also for any UUID before discovery has finished.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getService(uuid);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothGattService> getServices() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, UUID uuid) {
        return service == null ? null : service.getCharacteristic(uuid);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService service) {
        return service == null ? null : service.getCharacteristics();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    @Override
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value arrives later in onCharacteristicRead and goes to the characteristic
        // listeners; false means no connection, no characteristic, or the stack refused to queue
        // the read.
        if (mBluetoothGatt != null && characteristic != null)
            return mBluetoothGatt.readCharacteristic(characteristic);
        return false;
    }

    /**
     * 写入数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("MissingPermission")
    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothGatt != null && characteristic != null) {
            characteristic.setValue(data);
            // WRITE_TYPE_DEFAULT asks for a write with response, so onCharacteristicWrite reports
            // the outcome; the type set here stays on the shared characteristic object.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            return mBluetoothGatt.writeCharacteristic(characteristic);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        if (mActivityWeakReference != null) {
            Activity activity = mActivityWeakReference.get();
            if (activity == null) return null;
            // Caches the manager in the field as a side effect; the list holds the devices the
            // system reports as connected over GATT, which is not limited to mBluetoothGatt.
            bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        }
        return null;
    }

}
