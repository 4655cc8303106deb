/*
 * Dialog button handler that confirms logout: it closes the dialog, then calls the sliding menu
 * fragment's logout.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SlidingMenuBarFragment fragment;

    LogoutConfirmListener(SlidingMenuBarFragment slidingMenuBarFragment) {
        this.fragment = slidingMenuBarFragment;
        // Never runs; only references Verifier.
        if (Boolean.FALSE.booleanValue()) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first means the dialog is already closed before logout runs, whatever logout
        // then does to the screen.
        dialogInterface.dismiss();
        this.fragment.logout();
    }
}
