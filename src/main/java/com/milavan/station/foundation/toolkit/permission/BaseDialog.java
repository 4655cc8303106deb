/*
 * Wraps Dialog so that show, cancel and dismiss first check the Context it was built with. When
 * that context is an Activity, calls made after it starts finishing are skipped or absorbed
 * instead of reaching the window. A null context makes all three calls do nothing.
 */
package com.milavan.station.foundation.toolkit.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.milavan.station.foundation.R;

/**
 * 基本的弹框
 */
public class BaseDialog extends Dialog {

    /**
     * Every overridden lifecycle method checks this context's type before acting.
     */
    protected Context mContextBase;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContextBase = context;
    }

    public BaseDialog(Context context) {
        this(context, R.style.foundation_base_dialog_style);
    }

    @Override
    public void cancel() {
        if (this.mContextBase == null) {
            return;
        }

        if (mContextBase instanceof Activity) {
            // Cancelling a hidden dialog, or one whose activity is finishing, is ignored silently,
            // so no cancel listener fires.
            if (!((Activity) mContextBase).isFinishing() && this.isShowing()) {
                super.cancel();
            }
        } else {
            // Non-Activity contexts pass straight through with no checks.
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (this.mContextBase == null) {
            return;
        }

        if (mContextBase instanceof Activity) {
            // Unlike cancel, dismissing still detaches the window after the activity starts
            // finishing. Once the activity is destroyed its windows are already removed, and
            // removing the window again throws.
            if (this.isShowing()) {
                try {
                    super.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (this.mContextBase == null) {
            return;
        }

        if (mContextBase instanceof Activity) {
            // There is no isShowing check here, so showing a dialog that is already visible still
            // reaches super.show.
            if (!((Activity) mContextBase).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }

}
