package com.milavan.joystick.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.milavan.joystick.R;

/**
 * Dialog whose show, dismiss and cancel are no-ops when the context is null. Show and cancel are
 * skipped while an Activity context is finishing.
 */
public class BaseDialog extends Dialog
{

    protected Context mContextBase;

    public BaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        mContextBase = context;
    }

    /**
     * Uses the shared base dialog style when no theme is given.
     */
    public BaseDialog(Context context)
    {
        super(context, R.style.base_dialog_style);
        mContextBase = context;
    }

    @Override
    public void cancel()
    {
        if (mContextBase == null)
        {
            return;
        }

        if (mContextBase instanceof Activity)
        {
            boolean isFinish = ((Activity) mContextBase).isFinishing();

            if (isFinish || !isShowing())
            {
                return;
            }
            else
            {
                super.cancel();
            }
        }
        else
        {
            super.cancel();
        }
    }

    @Override
    public void dismiss()
    {
        if (mContextBase == null)
        {
            return;
        }

        // A dialog that is not showing is skipped. Over a finishing Activity the window is still
        // detached; once the Activity is destroyed its windows are already removed, and removing
        // again throws.
        if (mContextBase instanceof Activity)
        {
            if (!isShowing())
            {
                return;
            }
            else
            {
                try
                {
                    super.dismiss();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            super.dismiss();
        }
    }

    @Override
    public void show()
    {
        if (mContextBase == null)
        {
            return;
        }

        // Showing a dialog over a finishing Activity is refused, since its window token may
        // already be gone.
        if (mContextBase instanceof Activity)
        {
            boolean isFinish = ((Activity) mContextBase).isFinishing();

            if (isFinish)
            {
                return;
            }
            else
            {
                super.show();
            }
        }
        else
        {
            super.show();
        }
    }
}
