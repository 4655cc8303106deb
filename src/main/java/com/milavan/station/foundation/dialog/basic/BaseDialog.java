package com.milavan.station.foundation.dialog.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.milavan.station.foundation.R;

/**
 * Dialog whose show and cancel are skipped when the owning Activity is finishing.
 */
public class BaseDialog extends Dialog {
    protected Context mContextBase;

    public BaseDialog(Context context) {
        super(context, R.style.foundation_base_dialog_style);
        mContextBase = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContextBase = context;
    }

    @Override
    public void cancel() {
        if (mContextBase == null) {
            return;
        }
        // Cancels only for an Activity that is not finishing while the dialog is showing. Any
        // other context type cancels without checks.
        if (mContextBase instanceof Activity) {
            if (!((Activity) mContextBase).isFinishing()
                    && isShowing())
                super.cancel();
        } else {
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (mContextBase == null) {
            return;
        }
        if (mContextBase instanceof Activity) {
            // Dismissing still detaches the window after the activity starts finishing. Once the
            // activity is destroyed its windows are already removed, and removing again throws.
            if (isShowing()) {
                try {
                    super.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Non-Activity contexts dismiss without checks.
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (mContextBase == null) {
            return;
        }
        if (mContextBase instanceof Activity) {
            if (!((Activity) mContextBase).isFinishing())
                super.show();
        } else
            super.show();
    }
}
