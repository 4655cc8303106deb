/*
 * Turns the outcome of the test print into the boolean reply for the JS caller. It reads the
 * module and callbackId from the DemoPrintConnectCallback that created it. Success sends true and
 * failure sends false.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.common_business.printer.BluetoothPrinterHelper;

    class DemoPrintListener implements BluetoothPrinterHelper.PrintCallback {
        final DemoPrintConnectCallback connectCallback;

        DemoPrintListener(DemoPrintConnectCallback pSource) {
            connectCallback = pSource;
        }

        /**
         * Retries and onGetMessage send nothing, so the JS side hears back only through
         * onPrintSuccess or onPrintFail.
         */
        @Override
        public void onRetry() {
        }

        @Override
        public void onPrintSuccess() {
            connectCallback.module.sendBooleanCallback(connectCallback.callbackId, true);
        }

        @Override
        public void onPrintFail(int code) {
            connectCallback.module.sendBooleanCallback(connectCallback.callbackId, false);
        }

        @Override
        public void onGetMessage(int errorCode, int state, String message) {

        }
    }
