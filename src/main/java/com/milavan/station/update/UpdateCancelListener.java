/*
 * Handles the cancel button. For a forced update it ends the whole process with System.exit, so
 * the old version cannot keep running; otherwise it just dismisses the dialog.
 */
package com.milavan.station.update;

import android.view.View;

import com.taobao.verify.Verifier;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateDialog owner;
    final boolean exitOnCancel;

    UpdateCancelListener(UpdateDialog owner, boolean exitOnCancel) {
        this.owner = owner;
        this.exitOnCancel = exitOnCancel;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (exitOnCancel) {
            System.exit(0);
        } else {
            owner.dialog.dismiss();
        }
    }
}
