/*
 * Collects Bluetooth devices whose names contain any configured filter fragment and relays
 * discovery and connection events to callbacks. All state is static, so the static methods and
 * ScanBleDeviceReceiver share one adapter, one filter list, one device list and one callback of
 * each kind. getInstance must run before matching can work, because it is the only code that fills
 * the filter list. startBleDiscovery then stores the scan callback and starts discovery. The
 * receiver adds matching devices that are found or bonded and reports them through onScan.
 */
package com.milavan.station.phone.weex.module.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceInstanceUtil {

    private static final String TAG = "BleDeviceInstanceUtil";
    private static BleDeviceInstanceUtil bleDeviceInstanceUtil;
    private static BluetoothAdapter bleAdapter;
    private static final List<String> filterStrList = new ArrayList<>();
    private static BleScanCallback bleScanCallback;
    private static BleStateCallback bleStateCallback;
    private static final List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();

    /**
     * Cancels discovery and drops the instance, so the next getInstance takes a new adapter and
     * reloads the filters. The device list, the filter list and the callbacks are all kept.
     */
    public static void distoryBleReceiver() {

        if(bleAdapter == null) {
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        bleAdapter.cancelDiscovery();
        bleDeviceInstanceUtil = null;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<BluetoothDevice> getBluetoothDeviceList() {
        return bluetoothDeviceList;
    }

    /**
     * The adapter and filters are set only while no instance exists, so later calls ignore
     * bleAdapterIn.
     */
    public static BleDeviceInstanceUtil getInstance(BluetoothAdapter bleAdapterIn) {

        if(bleDeviceInstanceUtil == null) {
            bleAdapter = bleAdapterIn;
            bleDeviceInstanceUtil = new BleDeviceInstanceUtil();
            String filterStr = OrangeConfigUtil.getConfig("common", "printer_filter", "HM300-M2,HM-E200,HM-A300,HMA300L,XP-P323B");

            // A value such as a,b,a adds a and b once each. A value with no comma is added whole,
            // as a single entry.
            if(filterStr.contains(",")) {
                String[] strTemp = filterStr.split(",");
                for(String str : strTemp) {
                    if(!filterStrList.contains(str)) {
                        filterStrList.add(str);
                    }
                }
            } else {
                filterStrList.add(filterStr);
            }
        }

        return bleDeviceInstanceUtil;
    }

    public static void setBluetoothDeviceList(BluetoothDevice bluetoothDevice) {

        // Adds one device and skips one that is already present by equals.
        if(!bluetoothDeviceList.contains(bluetoothDevice)) {
            bluetoothDeviceList.add(bluetoothDevice);
        }
    }

    public static void setStateChangedCallback(BleStateCallback bleStateCallbackIn) {

        bleStateCallback = bleStateCallbackIn;
    }

    /**
     * Falls back to the default adapter when none was set, then starts discovery through a static
     * wrapper that takes the adapter. Results arrive later through ScanBleDeviceReceiver.
     */
    public static void startBleDiscovery(BleScanCallback bleScanCallbackIn) throws Throwable {

        bleScanCallback = bleScanCallbackIn;

        if(bleAdapter == null) {
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.BluetoothAdapter.startDiscovery(bleAdapter);
    }


    /**
     * Substring match: with filters [AB, CD], the name XCD1 matches, while an empty or null name
     * never matches.
     */
    public boolean isTargetDevice(String devName) {

        boolean isTargetDev = false;
        if(!TextUtils.isEmpty(devName)) {
            for(String filterStr : filterStrList) {
                if(devName.contains(filterStr)) {
                    isTargetDev = true;
                    break;
                }
            }
        }

        return isTargetDev;
    }
    public static class ScanBleDeviceReceiver extends BroadcastReceiver {

        public ScanBleDeviceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Adapter-wide broadcasts such as ACTION_STATE_CHANGED carry no device, so devName
            // stays empty for them.
            android.bluetooth.BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String devName = "";

            if(bluetoothDevice != null) {
                devName = bluetoothDevice.getName();
            }
            int state;

            if (action.equalsIgnoreCase(BluetoothDevice.ACTION_FOUND)) {

                if(!TextUtils.isEmpty(devName)) {
                    // onScan fires once per matching fragment, so a name containing two fragments
                    // triggers it twice while the device is stored only once.
                    for (String filterStr : filterStrList) {
                        if (!TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().contains(filterStr)) {
                            setBluetoothDeviceList(bluetoothDevice);
                            if(bleScanCallback != null) {
                                bleScanCallback.onScan();
                            }
                        }
                    }
                }

            } else if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                if(bleScanCallback != null) {
                    bleScanCallback.onScanFinish();
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

                if (bluetoothDevice == null) {
                    return;
                }
                switch (bluetoothDevice.getBondState()) {
                    // A device that finishes pairing is added and reported in the same way as one
                    // found by discovery.
                    case BluetoothDevice.BOND_BONDED:
                        String str = "完成配对: "+bluetoothDevice.getAddress();
                        if(!TextUtils.isEmpty(devName)) {
                            for (String filterStr : filterStrList) {
                                if (bluetoothDevice.getName().contains(filterStr)) {
                                    setBluetoothDeviceList(bluetoothDevice);
                                    if(bleScanCallback != null) {
                                        bleScanCallback.onScan();
                                    }
                                }
                            }
                        }
                        break;
                    case BluetoothDevice.BOND_NONE:
                        str = "取消配对: "+bluetoothDevice.getAddress();
                    default:
                        break;
                }
            } else if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // Only the final on and off states are forwarded, as STATE_ON or STATE_OFF.
                // Transitional states, and -1 for a missing extra, are ignored.
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_ON:
                        if(bleStateCallback != null) {
                            bleStateCallback.onStateChanged(state == BluetoothAdapter.STATE_ON ? "STATE_ON" : "STATE_OFF", devName);
                        }
                        break;
                    default:
                        break;
                }
            } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // Connection events pass the name of the device taken from the broadcast.
                if(bleStateCallback != null) {
                    bleStateCallback.onStateChanged("ACTION_ACL_CONNECTED", devName);
                }
            } else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if(bleStateCallback != null) {
                    bleStateCallback.onStateChanged("ACTION_ACL_DISCONNECTED", devName);
                }
            }
        }
    }
}
