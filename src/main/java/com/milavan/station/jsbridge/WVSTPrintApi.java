/*
 * Answers getConnectedPrinter and isConnected the same way: it initializes BluetoothPrinterHelper
 * with the plugin context, reads the connected device, and replies with a connected flag plus the
 * device's name and address when there is one.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;

/**
 * The station printer for H5 pages: getConnectedPrinter answers with the connected classic
 * Bluetooth printer's name and address, or fails when none is connected.
 */
public class WVSTPrintApi extends WVApiPlugin {
    public static final String TAG = "STPrintApi";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getConnectedPrinter".equals(action) || "isConnected".equals(action)) {
            BluetoothPrinterHelper.init(mContext);
            BluetoothPrinterDTO connected = BluetoothPrinterHelper.getConnectedDeviceDTO();
            WVResult result = new WVResult();
            // The flag is true only when both the DTO and its device exist; otherwise the call
            // still succeeds, carrying connected false and no name or address.
            result.addData("connected", connected != null && connected.device != null);
            if (connected != null && connected.device != null) {
                result.addData("name", connected.device.getName());
                result.addData("address", connected.device.getAddress());
            }
            callback.success(result);
            return true;
        }
        return false;
    }
}
