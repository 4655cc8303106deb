/*
 * Contract for one BLE GATT session, with results delivered through the three listeners set
 * beforehand. Devices found between startLeScan and stopLeScan reach the BleScanListener, and
 * connect takes a device ID string and reports through OnConnectionStateChangeListener. Services
 * and characteristics are looked up after discoverServices, as Android GATT requires. Once
 * notification is enabled on a characteristic, values the device pushes reach
 * OnCharacteristicChangeListener. disconnect and close are separate calls.
 */
package com.milavan.btlibrary.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;

import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙操作
 */
public interface IBleService {

    void setOnConnectionStateChangeListener(OnConnectionStateChangeListener listener);

    void setOnCharacteristicChangeListener(OnCharacteristicChangeListener listener);

    void setBleScanListener(BleScanListener listener);

    void refreshActivity(Activity activity);

    boolean enableBluetooth();

    void startLeScan();

    void stopLeScan();

    boolean connect(String deviceId);

    void disconnect();

    void close();

    void discoverServices();

    BluetoothGattService getService(UUID uuid);

    List<BluetoothGattService> getServices();

    BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, UUID uuid);

    List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService service);

    boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable);

    boolean readCharacteristic(BluetoothGattCharacteristic characteristic);

    boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data);

    List<BluetoothDevice> getConnectedDevices();
}
