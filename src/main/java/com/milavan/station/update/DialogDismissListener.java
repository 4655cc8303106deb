/*
 * Removes the owning UpdateDialog from the default EventBus when its dialog is dismissed, which
 * ends the progress updates that UpdateOkListener subscribed it to.
 */
package com.milavan.station.update;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialog owner;

    DialogDismissListener(UpdateDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(owner);
    }
}
