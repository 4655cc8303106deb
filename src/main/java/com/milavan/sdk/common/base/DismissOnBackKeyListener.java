/*
 * A dialog key listener that, on a Back key press, asks the owning activity to dismiss its
 * progress dialog, without cancelling any requests.
 */
package com.milavan.sdk.common.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    final CPBaseFragmentActivity owner;

    DismissOnBackKeyListener(CPBaseFragmentActivity activity) {
        this.owner = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is Back and action 0 is key-down, so this runs once per press.
        if (keyCode == 4 && event.getAction() == 0) {
            this.owner.dismissProgressDialog();
        }

        return false;
    }
}
