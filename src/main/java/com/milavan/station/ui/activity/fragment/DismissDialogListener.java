/*
 * Dialog button handler for the sliding menu fragment that closes the dialog it is attached to.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SlidingMenuBarFragment fragment;

    DismissDialogListener(SlidingMenuBarFragment slidingMenuBarFragment) {
        this.fragment = slidingMenuBarFragment;
        // Never runs; only references Verifier.
        if (Boolean.FALSE.booleanValue()) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so positive, negative and neutral buttons all just
        // dismiss.
        dialogInterface.dismiss();
    }
}
