/*
 * Supplies the show callback for UpdateDialog's dialog; it takes no action when the dialog appears
 * and only keeps its owner.
 */
package com.milavan.station.update;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class DialogShowListener implements DialogInterface.OnShowListener {
    final UpdateDialog owner;

    DialogShowListener(UpdateDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // DO nothing
    }
}
