/*
 * Shared wrapper around a CNWeexProgressDialog. It is built on the first getInstance call and
 * returned unchanged, with its first context and message, until destroy clears it. showDialog
 * always sets an empty message before showing, so any message given at creation reaches only the
 * CNWeexProgressDialog constructor. dismissDialog calls onStop before dismiss, and isShowing
 * reports false once the dialog reference is gone.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.content.Context;

public class CNWeexCommonProgressDialog {


    private static CNWeexCommonProgressDialog cnwxCommonProgressDialog;
    public static CNWeexCommonProgressDialog getInstance(Context context) {
        if (cnwxCommonProgressDialog == null) {
            cnwxCommonProgressDialog = new CNWeexCommonProgressDialog(context);
        }
        return cnwxCommonProgressDialog;
    }

    public static CNWeexCommonProgressDialog getInstance(Context context,String message) {
        if (cnwxCommonProgressDialog == null) {
            cnwxCommonProgressDialog = new CNWeexCommonProgressDialog(context,message);
        }
        return cnwxCommonProgressDialog;
    }

    private CNWeexProgressDialog progressDialog;
    private Context mContext;

    /**
     * create a common progressDialog
     */
    public CNWeexCommonProgressDialog(Context context) {
        mContext = context;
        if (progressDialog == null) {
            progressDialog = new CNWeexProgressDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
    public CNWeexCommonProgressDialog(Context context,String message) {
        mContext = context;
        if (progressDialog == null) {
            progressDialog = new CNWeexProgressDialog(mContext,message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showDialog(String message) {
        // A visible dialog is left alone; the empty message is set only on a dialog that is about
        // to be shown.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setMessage(message);
            progressDialog.show();
        }else if(progressDialog == null){
            // Reached after destroy on a wrapper a caller still holds; the rebuilt dialog gets no
            // message argument.
            progressDialog = new CNWeexProgressDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void showDialog() {
        showDialog("");
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.onStop();
            progressDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return progressDialog == null ? false : progressDialog.isShowing() ;
    }


    /**
     * The singleton is cleared only in this branch; if progressDialog is already null, the static
     * reference stays, and getInstance keeps returning this wrapper.
     */
    public void destroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.onStop();
                progressDialog.dismiss();
            }
            progressDialog = null;
            cnwxCommonProgressDialog = null;
        }
    }
}
