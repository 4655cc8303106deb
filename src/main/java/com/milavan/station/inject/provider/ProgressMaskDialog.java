/*
 * Wraps one lazily built ProgressDialog that show creates on first use and then reuses. The
 * cancelable flag and the dismiss listener live in fields, so they apply whether they are set
 * before or after the dialog exists. release drops the dialog so the next show starts fresh, and
 * several methods are aliases of show and dismiss.
 */
package com.milavan.station.inject.provider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The "loading" mask a page shows over itself while it waits for a request; touches outside do
 * not close it.
 */
public class ProgressMaskDialog {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private final Context mContext;
    private ProgressDialog mDialog;
    private OnDismissListener mOnDismissListener;
    private boolean mCancelable = true;

    public ProgressMaskDialog(Context context) {
        mContext = context;
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        // A dialog cannot be shown on the window of a finishing activity, so the call is skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            // The wrapper reads the field at dismiss time, so a listener set after creation is
            // still called.
            mDialog.setOnDismissListener(dialog -> {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            });
        }
        // Applied on every show so that a value stored before the dialog existed takes effect.
        mDialog.setCancelable(mCancelable);
        mDialog.setMessage(message);
        // A second show while visible only updates the message instead of showing the dialog
        // again.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Closes the mask and drops it; a later show builds a new one.
     */
    public void release() {
        dismiss();
        mDialog = null;
    }

    public void destroy() {
        release();
    }
}
