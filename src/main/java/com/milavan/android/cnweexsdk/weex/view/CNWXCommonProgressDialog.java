/*
 * Keeps one shared wrapper around a CNWXProgressDialog, so callers across the app show and hide
 * the same loading dialog. The getInstance overloads create it on first use from that call's
 * context, message and drawable id. Later calls return the existing wrapper and ignore their
 * arguments until destroy clears the static reference. showDialog reuses the stored message, and
 * dismissDialog stops the animation before dismissing.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.content.Context;

public class CNWXCommonProgressDialog {


    private static CNWXCommonProgressDialog cnwxCommonProgressDialog;

    /**
     * Example: getInstance(a, 5, "Loading") followed by getInstance(b, 7, "Wait") returns the
     * first wrapper, still tied to context a and "Loading", and the shared drawable id stays 5.
     */
    public static CNWXCommonProgressDialog getInstance(Context context, int id, String message) {
        if (cnwxCommonProgressDialog == null) {
            cnwxCommonProgressDialog = new CNWXCommonProgressDialog(context, id, message);
        }
        return cnwxCommonProgressDialog;
    }

    public static CNWXCommonProgressDialog getInstance(Context context) {
        if (cnwxCommonProgressDialog == null) {
            cnwxCommonProgressDialog = new CNWXCommonProgressDialog(context);
        }
        return cnwxCommonProgressDialog;
    }

    public static CNWXCommonProgressDialog getInstance(Context context, String message) {
        if (cnwxCommonProgressDialog == null) {
            cnwxCommonProgressDialog = new CNWXCommonProgressDialog(context, message);
        }
        return cnwxCommonProgressDialog;
    }

    private CNWXProgressDialog progressDialog;
    private Context mContext;
    private String mMessage = "";

    /**
     * create a common progressDialog
     */
    public CNWXCommonProgressDialog(Context context) {
        mContext = context;
        // Always true inside a constructor, so each new wrapper builds its dialog here; back can
        // close it, but an outside tap cannot.
        if (progressDialog == null) {
            progressDialog = new CNWXProgressDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public CNWXCommonProgressDialog(Context context, String message) {
        mContext = context;
        mMessage = message;
        if (progressDialog == null) {
            progressDialog = new CNWXProgressDialog(mContext, message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public CNWXCommonProgressDialog(Context context, int id, String message) {
        mContext = context;
        mMessage = message;
        if (progressDialog == null) {
            progressDialog = new CNWXProgressDialog(mContext, message, id);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showDialog(String message) {
        // A call while the dialog is visible does nothing, so the message of a showing dialog is
        // not changed.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog == null) {
            // Reached only after destroy cleared the dialog on a wrapper a caller still holds; the
            // new dialog gets no message or drawable id argument.
            progressDialog = new CNWXProgressDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void showDialog() {
        showDialog(mMessage);
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // onStop is called first so the loading animation stops along with the window.
            progressDialog.onStop();
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the static CNWXConstant.drawableId through the dialog; it is read when a dialog next
     * runs onCreate.
     */
    public void setDrawableId(int id) {
        progressDialog.setDrawableId(id);
    }

    public boolean isShowing() {
        return progressDialog == null ? false : progressDialog.isShowing();
    }


    public void destroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.onStop();
                progressDialog.dismiss();
            }
            progressDialog = null;
            // Clearing the static reference makes the next getInstance build a fresh wrapper from
            // its own arguments.
            cnwxCommonProgressDialog = null;
        } else if (cnwxCommonProgressDialog != null) {
            cnwxCommonProgressDialog = null;
        }
    }
}
