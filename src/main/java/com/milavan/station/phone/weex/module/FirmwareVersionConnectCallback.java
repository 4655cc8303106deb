/*
 * Reads a classic printer's firmware version after connecting. Instead of running in the connect
 * callback, the read is posted as a FirmwareVersionRunnable to the queue from
 * PrintLocalRenderUtils.getQueue(). A failed connection replies false under the same callbackId.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.utils.printlocalrender.PrintLocalRenderUtils;

    class FirmwareVersionConnectCallback implements BluetoothPrinterHelper.ConnectCallback {
        final STBluetoothModule module;
        final String callbackId;

        FirmwareVersionConnectCallback(STBluetoothModule pModule, String pCallbackId) {
            module = pModule;
            callbackId = pCallbackId;
        }

        @Override
        public void onConnected(BluetoothPrinterDTO printerDTO) {
            PrintLocalRenderUtils.getQueue().async(new FirmwareVersionRunnable(this));
        }

        @Override
        public void onFail(int code) {
            module.sendBooleanCallback(callbackId, false);
        }
    }
