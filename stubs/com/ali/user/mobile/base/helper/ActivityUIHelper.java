// Stand-in for the older AliUser SDK's dialog helper of a screen (com.ali.user.mobile.base.helper):
// the dialogs of the newer helper, called without the activity, which this one keeps.
package com.ali.user.mobile.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ActivityUIHelper extends com.ali.user.mobile.helper.ActivityUIHelper {
    private final Activity activity;
    private AlertDialog listDialog;

    public ActivityUIHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                      String negativeText, DialogInterface.OnClickListener negativeListener) {
        alert(activity, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** A dialog listing the items; a tap hands the item's index to the listener. */
    public void alertList(final String[] items, final DialogInterface.OnClickListener listener, final boolean cancelable) {
        dismissAlertDialog();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                listDialog = new AlertDialog.Builder(activity).setItems(items, listener).setCancelable(cancelable).show();
            }
        });
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listDialog != null && listDialog.isShowing()) {
                    listDialog.dismiss();
                }
                listDialog = null;
            }
        });
    }

    /** The screen closes: its dialogs go. */
    public void finish() {
        dismissProgressDialog();
        dismissAlertDialog();
    }
}
