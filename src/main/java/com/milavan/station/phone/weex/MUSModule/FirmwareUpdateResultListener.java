/*
 * Receives the firmware update outcome and replies success true to the script callback held by the
 * connect callback, whatever result code arrives.
 */
package com.milavan.station.phone.weex.MUSModule;

import app.util.FirmwareUpdater;

class FirmwareUpdateResultListener implements FirmwareUpdater.UpdateCallback{
    final FirmwareUpdateConnectCallback connectCallback;
    FirmwareUpdateResultListener(FirmwareUpdateConnectCallback connectCallback){
        this.connectCallback = connectCallback;
    }

    @Override
    public void onUpdateResult(int code) {
        connectCallback.module.sendBooleanCallback(connectCallback.callback, true);
    }
}
