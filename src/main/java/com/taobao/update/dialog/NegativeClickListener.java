/*
 * Click handler for the dialog's negative button. It starts the animated dismiss, then passes the
 * click to the caller's negative listener if one was set.
 */
package com.taobao.update.dialog;

import android.view.View;

import com.taobao.verify.Verifier;

class NegativeClickListener implements View.OnClickListener {

    NegativeClickListener(UpdateDialog dialog){
        this.dialog = dialog;
        // Never runs; only references Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    final UpdateDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A negative button set with a null listener only closes the dialog.
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick (v);
        }
    }
}
