/*
 * Passes update info to AppUpdaterImpl.handleUpdateInfo from messages on the creating thread's
 * looper. Only messages whose what equals UPDATE_MSG_FLAG and whose obj is an UpdateInfo are acted
 * on; all others are dropped.
 */
package com.milavan.station.update;

import android.os.Handler;
import android.os.Message;

import com.taobao.verify.Verifier;

class UpdateHandler extends Handler {

    final AppUpdaterImpl updater;

    UpdateHandler(AppUpdaterImpl updater) {
        this.updater = updater;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AppUpdaterImpl.UPDATE_MSG_FLAG) {
            if (msg.obj instanceof UpdateInfo) {
                updater.handleUpdateInfo((UpdateInfo) msg.obj);
            }
        }
    }
}
