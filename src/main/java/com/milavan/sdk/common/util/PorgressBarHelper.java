/*
 * The dialog is created lazily on the first show and then reused, with its message replaced on
 * every call; both show and dismiss are skipped once the activity is finishing.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One reusable, non-cancelable progress dialog for an activity.
 */
public class PorgressBarHelper {
    private final Activity activity;
    private ProgressDialog dialog;

    public PorgressBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String message) {
        // Showing a dialog over a finishing activity can fail with a window-token error, so the
        // call is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        // Repeated calls while the dialog is showing only change its text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
