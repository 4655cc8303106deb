/*
 * Prints a test label over a classic Bluetooth printer once its socket is connected. The ticket is
 * built from fixed literal values. DemoPrintListener then turns the print outcome into the reply
 * for the same callbackId. A failed connection replies false straight away and prints nothing.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;

    class DemoPrintConnectCallback implements BluetoothPrinterHelper.ConnectCallback {
        final STBluetoothModule module;
        final String callbackId;

        DemoPrintConnectCallback(STBluetoothModule pModule, String pCallbackId) {
            module = pModule;
            callbackId = pCallbackId;
        }

        @Override
        public void onConnected(BluetoothPrinterDTO printerDTO) {
            String contentData = BluetoothPrinterHelper.getTemplateData("", "1-1-1234", "12345", "01-01");
            // The page context is cast to Activity, so this only works when the Weex instance is
            // hosted in an Activity.
            BluetoothPrinterHelper.print((Activity) module.mWXSDKInstance.getContext(), printerDTO, contentData, new DemoPrintListener(this));
        }

        @Override
        public void onFail(int code) {
            module.sendBooleanCallback(callbackId, false);
        }
    }
