/*
 * Adds low-energy scanning to AbsBleService through the platform BluetoothLeScanner and one shared
 * ScanCallback. startLeScan and stopLeScan toggle the inherited isScanning flag, and each scan
 * result is handed to the weakly held BleScanListener. AbsBleService.connect calls stopLeScan
 * before opening a connection.
 */
package com.milavan.btlibrary.ble.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.util.PrintLog;

import java.util.List;

/**
 * Ble服务处理类
 */
public class BleService extends AbsBleService {

    private static final String TAG = BleService.class.getSimpleName();

    public BleService(Activity activity) {
        super(activity);
    }

    /**
     * 开启Le扫描
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startLeScan() {
        PrintLog.i(TAG, "开启Le扫描，" + mBluetoothAdapter + "," + isScanning);
        if (mBluetoothAdapter == null) return;
        if (isScanning) return;
        // The flag is set before startScan. If that throws, for example because the scanner is
        // null while Bluetooth is off, the flag is cleared again so a later start can retry.
        isScanning = true;
        try {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        } catch (Exception ex) {
            isScanning = false;
            ex.printStackTrace();
        }
    }

    /**
     * 结束Le扫描
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void stopLeScan() {
        PrintLog.i(TAG, "结束Le扫描，" + mBluetoothAdapter + "," + isScanning);
        if (mBluetoothAdapter == null) return;
        // Cleared before stopScan and even if that throws, so a later startLeScan is never blocked
        // by a stale flag.
        isScanning = false;
        try {
            // Must pass the same callback object given to startScan, which is why the scan
            // callback is kept as a single field.
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发现扫描callback
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    private ScanCallback mScanCallback = new ScanCallback() {
        // Batch results and failures are not forwarded; a failed scan leaves isScanning true until
        // stopLeScan runs.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (mBleScanListener == null || result == null) return;
            BleScanListener listener = mBleScanListener.get();
            if (listener == null) return;
            BluetoothDevice device = result.getDevice();
            if (device == null) return;
            // The name only decides whether to log; unnamed devices are still forwarded, and the
            // same device is usually reported again on later advertisements.
            if (!TextUtils.isEmpty(device.getName())) {
                PrintLog.v(TAG, "Le设备扫描结果：" + device.getName() + "," + device.getAddress() + "," + device.getBondState());
            }
            listener.onLeScan(device);
        }
    };
}
