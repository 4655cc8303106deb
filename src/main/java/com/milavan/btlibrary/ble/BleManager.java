/*
 * Gives the process one entry point for Bluetooth Low Energy work and forwards every call to a
 * single IBleService. openBluetoothAdapter must run first because it creates the BleService from
 * an Activity; until then each method does nothing or returns null. After connecting with
 * createBLEConnection, callers look up services and characteristics by UUID string and then read,
 * write or subscribe. Notifications reach the listener set by onBLECharacteristicValueChange.
 */
package com.milavan.btlibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.btlibrary.ble.service.BleService;
import com.milavan.btlibrary.ble.service.IBleService;
import com.milavan.btlibrary.util.PrintLog;

import java.util.List;
import java.util.UUID;

public class BleManager {

    private static final String TAG = BleManager.class.getSimpleName();

    /**
     * Created lazily by openBluetoothAdapter and never cleared here, so it outlives disconnects
     * and is reused by later calls.
     */
    private IBleService mIBleService;//操作 bluetooth Ble门面类
    private static BleManager instance;

    /**
     * Creation is lazy, and the check is repeated inside the class lock so that concurrent first
     * calls build only one instance.
     */
    public static BleManager getInstance() {
        if (null == instance) {
            synchronized (BleManager.class) {
                if (null == instance) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    private BleManager() {
    }

    /**
     * 断开与低功耗蓝牙设备的连接
     *
     */
    public void closeBLEConnection() {
        // Does nothing if there is no service yet.
        if (null != mIBleService) {
            mIBleService.disconnect();
        }
    }

    /**
     * 连接低功耗蓝牙设备
     *
     * @param deviceAddress
     */
    public void createBLEConnection(final String deviceAddress, OnConnectionStateChangeListener onConnectionStateChangeListener) {
        // With no service or an empty address nothing happens and the listener is not stored.
        // Otherwise the listener is set before connect is issued.
        if (null != mIBleService && !TextUtils.isEmpty(deviceAddress)) {
            mIBleService.setOnConnectionStateChangeListener(onConnectionStateChangeListener);
            mIBleService.connect(deviceAddress);
        }
    }

    /**
     * 获取蓝牙设备某个服务中的所有特征值
     *
     * @param serviceUUID
     * @return
     */
    public List<BluetoothGattCharacteristic> getBLEDeviceCharacteristics(UUID serviceUUID) {
        // Returns null both when the service has not been created and when the device has no
        // service with that UUID.
        if (null != mIBleService) {
            BluetoothGattService service = mIBleService.getService(serviceUUID);
            if (null != service) {
                return mIBleService.getCharacteristics(service);
            }
        }
        return null;
    }

    public BluetoothGattService getBLEDeviceService(UUID serviceUUID) {
        if (null != mIBleService) {
            return mIBleService.getService(serviceUUID);
        }
        return null;
    }

    /**
     * 获取蓝牙设备所有服务
     *
     * @return
     */
    public List<BluetoothGattService> getBLEDeviceServices() {
        // Null here means openBluetoothAdapter has not run; it does not mean an empty list.
        if (null != mIBleService) {
            return mIBleService.getServices();
        }
        return null;
    }


    public List<BluetoothDevice> getConnectedDevices() {
        // Also returns null before openBluetoothAdapter.
        if (null != mIBleService) {
            return mIBleService.getConnectedDevices();
        }
        return null;
    }

    /**
     * 订阅蓝牙设备某个特征值的notify或 indicate
     *
     * @param deviceId
     * @param serviceUUID
     * @param characteristicUUID
     * @param state
     */
    public void notifyBLECharacteristicValueChange(String deviceId, String serviceUUID, String characteristicUUID, boolean state) {
        // UUID.fromString throws IllegalArgumentException for a malformed string, and that reaches
        // the caller. A missing characteristic makes the call return silently without reporting an
        // error.
        if (null != mIBleService) {
            UUID serviceUUID_ = UUID.fromString(serviceUUID);
            UUID characteristic = UUID.fromString(characteristicUUID);
            BluetoothGattService gattService = mIBleService.getService(serviceUUID_);
            BluetoothGattCharacteristic characteristic1 = mIBleService.getCharacteristic(gattService, characteristic);
            if (null != characteristic1) {
                mIBleService.setCharacteristicNotification(characteristic1, state);
            }
        }
    }

    /**
     * 监听蓝牙设备特征值变化；必须先启用notifyBLECharacteristicValueChange接口才能接收到设备推送的notification
     *
     * @param onCharacteristicChangeListener
     */
    public void onBLECharacteristicValueChange(OnCharacteristicChangeListener onCharacteristicChangeListener) {
        if (null != mIBleService) {
            // Before openBluetoothAdapter the listener is dropped, so it must be registered after
            // the adapter is opened.
            mIBleService.setOnCharacteristicChangeListener(onCharacteristicChangeListener);
        }
    }

    /**
     * 监听寻找到新设备的蓝牙事件
     *
     * @param callback
     */
    public void onBluetoothDeviceFound(BleScanListener callback) {
        if (null != mIBleService) {
            // Only takes effect after openBluetoothAdapter. The scan itself starts with
            // startBluetoothDevicesDiscovery.
            mIBleService.setBleScanListener(callback);
        }
    }

    /**
     * 初始化蓝牙适配器
     *
     * @return
     */
    public boolean openBluetoothAdapter(Activity context) {
        // Only the first call constructs BleService; later calls keep the existing service and
        // just give it the new Activity. The return value is whatever enableBluetooth reports for
        // that service.
        if (null != mIBleService) {//更新Activity
            mIBleService.refreshActivity(context);
        } else {
            mIBleService = new BleService(context);
        }
        return mIBleService.enableBluetooth();
    }

    /**
     * 读取蓝牙设备某个特征值的二进制数据值
     *
     * @param deviceId
     * @param serviceUUID
     * @param characteristicUUID
     */
    public void readBLECharacteristicValue(String deviceId, String serviceUUID, String characteristicUUID) {
        if (null != mIBleService) {
            // Uses the same lookup as the write and notify paths. This method returns nothing, so
            // no value comes back from this call.
            UUID serviceUUID_ = UUID.fromString(serviceUUID);
            UUID characteristic = UUID.fromString(characteristicUUID);
            BluetoothGattService gattService = mIBleService.getService(serviceUUID_);
            BluetoothGattCharacteristic characteristic1 = mIBleService.getCharacteristic(gattService, characteristic);
            if (null != characteristic1) {
                mIBleService.readCharacteristic(characteristic1);
            }
        }
    }

    /**
     * 开始搜寻附近的蓝牙外围设备
     */
    public void startBluetoothDevicesDiscovery() {
        // Logged before the check, so the line appears even when no service exists and no scan
        // starts.
        PrintLog.i(TAG, "启动LE蓝牙扫描");
        if (null != mIBleService) {
            mIBleService.startLeScan();
        }
    }

    /**
     * 停止搜索蓝牙设备
     */
    public void stopBluetoothDevicesDiscovery() {
        if (null != mIBleService) {
            // Does nothing before openBluetoothAdapter.
            mIBleService.stopLeScan();
        }
    }

    /**
     * 向低功耗蓝牙设备特征值中写入二进制数据
     *
     * @param deviceId
     * @param serviceUUID
     * @param characteristicUUID
     * @param value
     */
    public void writeBLECharacteristicValue(String deviceId, String serviceUUID, String characteristicUUID, byte[] value) {
        if (null != mIBleService) {
            // A malformed UUID string throws here, before any lookup. The value is handed to
            // writeCharacteristic without a length or null check in this method.
            UUID serviceUUID_ = UUID.fromString(serviceUUID);
            UUID characteristic = UUID.fromString(characteristicUUID);
            BluetoothGattService gattService = mIBleService.getService(serviceUUID_);
            BluetoothGattCharacteristic characteristic1 = mIBleService.getCharacteristic(gattService, characteristic);
            if (null != characteristic1) {
                mIBleService.writeCharacteristic(characteristic1, value);
            }
        }
    }

}
