/*
 * Click handler for the dialog's positive button. It starts the animated dismiss, then passes the
 * click to the caller's positive listener if one was set.
 */
package com.taobao.update.dialog;

import android.view.View;

import com.taobao.verify.Verifier;

class PositiveClickListener implements View.OnClickListener {
    PositiveClickListener(UpdateDialog dialog){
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
        // A positive button set with a null listener only closes the dialog.
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(v);
        }
    }
}
