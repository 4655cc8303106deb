/*
 * Static helpers around the BluetoothClientManager singleton that scan for BLE devices, stop a
 * scan, connect by MAC address, ask for the BLUETOOTH_ADMIN permission and switch the adapter on.
 * scanBle turns the library's search callbacks into calls on the nested SearchResponse interface
 * and passes on only devices named "Holy-IOT". Each method looks up the manager through
 * getInstance(context) on every call instead of keeping a reference. All methods are static
 * synchronized, so they share the class lock and calls made through this class run one at a time.
 */
package com.milavan.sdk.humanactivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milavan.sdk.humanactivities.utils.BluetoothClientManager;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;

public class HumanActivitiesUtils {

    /**
     * A null searchResponse is allowed: the search still runs, and its events are ignored.
     */
    public synchronized static void scanBle(Context context, final SearchResponse searchResponse) {

        // A search left running from an earlier call is stopped before the new request is issued.
        BluetoothClientManager.getInstance(context).stopSearch();

        // One BLE-only search pass lasting 5000 ms; when it ends, onSearchStopped is forwarded to
        // the caller.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(5000).build();

        BluetoothClientManager.getInstance(context).search(request, new com.inuker.bluetooth.library.search.response.SearchResponse() {

            @Override
            public void onSearchStarted() {
                if (searchResponse != null) {
                    searchResponse.onSearchStarted();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (searchResponse != null) {
                    // Only devices whose name equals "Holy-IOT" are forwarded. Every other result
                    // is dropped without logging.
                    if (device != null && "Holy-IOT".equals(device.getName())) {
                        searchResponse.onDeviceFounded(device);
                        LogUtil.d("HumanActivitiesUtils", String.format("%s => %s", device.getAddress(), device.getName()));
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                if (searchResponse != null) {
                    searchResponse.onSearchStopped();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (searchResponse != null) {
                    searchResponse.onSearchCanceled();
                }
            }
        });
    }

    public synchronized static void stopScanBle(Context context) {
        BluetoothClientManager.getInstance(context).stopSearch();
    }

    /**
     * Uses default connect options; the result code and GATT profile are logged first and then
     * handed to response, which may be null.
     */
    public synchronized static void connectBle(Context context, String mac, final BleConnectResponse response) {

        BluetoothClientManager.getInstance(context).connect(mac, new BleConnectOptions.Builder().build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                LogUtil.d("connectBle", String.valueOf(code));
                LogUtil.d("connectBle", String.valueOf(data));
                if (response != null) {
                    response.onResponse(code, data);
                }
            }
        });
    }

    /**
     * The request code 1 is what the Activity's onRequestPermissionsResult receives; nothing is
     * asked when the permission is already granted, and the result is not handled here.
     */
    public synchronized static void requireBluetoothPermission(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 1);
        }
    }

    /**
     * Returns without action on devices without BLE support, and only asks to open Bluetooth when
     * it is not already on.
     */
    public static synchronized void openBle(Context context) {
        if (!BluetoothClientManager.getInstance(context).isBleSupported()) {
            return;
        }
        if (!BluetoothClientManager.getInstance(context).isBluetoothOpened()) {
            BluetoothClientManager.getInstance(context).openBluetooth();
        }
    }

    /**
     * Caller-side search callbacks; onDeviceFounded receives only devices whose name is exactly
     * "Holy-IOT".
     */
    public interface SearchResponse {

        void onSearchStarted();

        void onDeviceFounded(SearchResult device);

        void onSearchStopped();

        void onSearchCanceled();
    }
}
