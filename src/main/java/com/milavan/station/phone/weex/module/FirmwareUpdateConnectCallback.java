/*
 * Drives the classic Bluetooth firmware update. After the socket connects it starts
 * FirmwareUpdater.checkUpdate, and FirmwareUpdateResultCallback reports the result under the same
 * callbackId. A failed connection replies false and never starts the check.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;

import app.util.FirmwareUpdater;

    class FirmwareUpdateConnectCallback implements BluetoothPrinterHelper.ConnectCallback {
        final STBluetoothModule module;
        final String callbackId;

        FirmwareUpdateConnectCallback(STBluetoothModule pModule, String pCallbackId) {
            module = pModule;
            callbackId = pCallbackId;
        }

        @Override
        public void onConnected(BluetoothPrinterDTO printerDTO) {
            FirmwareUpdater.checkUpdate(module.mWXSDKInstance.getContext(), new FirmwareUpdateResultCallback(this));
        }

        @Override
        public void onFail(int code) {
            module.sendBooleanCallback(callbackId, false);
        }
    }
