/*
 * Answers the JS caller once the firmware update check calls back. The result code is ignored, so
 * every code, success or not, produces true.
 */
package com.milavan.station.phone.weex.module;

import app.util.FirmwareUpdater;

    class FirmwareUpdateResultCallback implements FirmwareUpdater.UpdateCallback {
        final FirmwareUpdateConnectCallback connectCallback;

        FirmwareUpdateResultCallback(FirmwareUpdateConnectCallback pSource) {
            connectCallback = pSource;
        }

        @Override
        public void onUpdateResult(int code) {
            connectCallback.module.sendBooleanCallback(connectCallback.callbackId, true);
        }
    }
