/*
 * A dialog key listener that, on a Back key press, cancels every queued request tagged "cancel"
 * and then asks the owning display to dismiss its progress dialog.
 */
package com.milavan.sdk.common.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.milavan.sdk.CourierSDK;

class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
    final AndroidDisplay owner;

    CancelOnBackKeyListener(AndroidDisplay display) {
        this.owner = display;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getAction() == 0) {
            CourierSDK.instance().requestQueue().cancelAll("cancel");
            this.owner.dismissProgressDialog();
        }

        // Returning false lets the dialog go on to handle the key as usual.
        return false;
    }
}
