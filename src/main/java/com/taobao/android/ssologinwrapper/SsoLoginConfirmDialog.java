/*
 * Shows a caller-supplied SsoLoginConfirmView, or a new one if none is given, in a system-alert
 * dialog sized to the full screen width and the screen height minus the status bar. Cancellation
 * is reported to one stored listener on a Home or unknown key press, on a failed show, or on a
 * user cancel. The constructor prepares the dialog, Show() attaches the content and installs the
 * cancel forwarding, and dismiss() detaches it before closing.
 */
package com.taobao.android.ssologinwrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taobao.android.ssologinwrapper.utils.Utils;

public class SsoLoginConfirmDialog {
    private Context applicationContext;
    private Dialog mDialog;
    private SsoLoginConfirmView mContentView;
    private boolean isShowing;
    private int mWidth;
    private int mHeight;
    private DialogInterface.OnCancelListener mCancelListener;

    public SsoLoginConfirmDialog(Context mActivity, SsoLoginConfirmView confirmContentView) {
        applicationContext = mActivity.getApplicationContext();
        // The dialog style is looked up by name at runtime in the app's own package.
        mDialog = new Dialog(mActivity, applicationContext.getResources().getIdentifier("SsoDialog",
                "style", applicationContext.getPackageName()));
        // The system-alert window type lets the dialog appear above other windows rather than tied
        // to an activity window.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // These key codes close the dialog and report a cancel, and the key is consumed.
                // Other keys fall through to default handling, so Back can still cancel if the
                // dialog is cancelable.
                if ((KeyEvent.KEYCODE_HOME == keyCode) || (KeyEvent.KEYCODE_UNKNOWN == keyCode)) {
                    SsoLoginConfirmDialog.this.dismiss();
                    if (SsoLoginConfirmDialog.this.mCancelListener != null) {
                        SsoLoginConfirmDialog.this.mCancelListener.onCancel(dialog);
                    }
                    return true;
                }
                return false;
            }
        });

        if (confirmContentView == null) {
            mContentView = new SsoLoginConfirmView(applicationContext);
        } else {
            mContentView = confirmContentView;
        }
        mContentView.setPadding(0, 0, 0, 0);

        mWidth = applicationContext.getResources().getDisplayMetrics().widthPixels;

        int statusBarHeight = Utils.getStatusBarHeight(mActivity);

        // Example: a 1920-pixel display with a 72-pixel status bar gives a height of 1848. This
        // size is used only when the content view has no layout params.
        mHeight = applicationContext.getResources().getDisplayMetrics().heightPixels - statusBarHeight;
    }

    public void Show() {
        if ((mDialog != null) &&
                (mContentView != null)) {
            if (mContentView.getLayoutParams() == null) {
                mDialog.setContentView(mContentView, new RelativeLayout.LayoutParams(mWidth, mHeight));
            } else {
                mDialog.setContentView(mContentView, mContentView.getLayoutParams());
            }
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog could not be shown, so the confirmation is reported as cancelled.
                if (mCancelListener != null) {
                    mCancelListener.onCancel(mDialog);
                }
                return;
            }
            // Set once show() has returned, so dismiss() closes the shown dialog.
            isShowing = true;
            // The forwarding listener removes itself after its first cancel, so mCancelListener is
            // called at most once per Show.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (SsoLoginConfirmDialog.this.mCancelListener != null) {
                        SsoLoginConfirmDialog.this.mCancelListener.onCancel(dialog);
                    }
                    SsoLoginConfirmDialog.this.mDialog.setOnCancelListener(null);
                }
            });
        }
    }

    public void dismiss() {
        if ((mDialog != null) && (isShowing)) {
            // The forwarding listener is removed before closing, so this dismissal cannot report a
            // cancel. Exceptions from dismiss are swallowed and the dialog is still marked not
            // showing.
            mDialog.setOnCancelListener(null);
            try {
                mDialog.dismiss();
            } catch (Exception localException) {
            }
            isShowing = false;
        }
    }

    public SsoLoginConfirmView getContentView() {
        return this.mContentView;
    }

    public void setCancelable(boolean flag) {
        if (mDialog != null) {
            mDialog.setCancelable(flag);
        }
    }

    /**
     * A null listener also clears the dialog's forwarding listener. A non-null one is only stored
     * here and is reached through the forwarding that Show installs.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
        if ((mCancelListener == null) &&
                (mDialog != null)) {
            mDialog.setOnCancelListener(null);
        }
    }
}
