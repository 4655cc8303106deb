/*
 * Guards show and dismiss of LoadingDialog so repeated or late calls do nothing, and routes every
 * alias (showLoading, showDialog, a, dismissLoading, b, destroy, release) to those two. Touches
 * outside do not cancel it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * The loading dialog of the station screens, with the show/dismiss names they use.
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        Context context = getContext();
        // A finishing activity's window is going away, so showing is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A second show while showing is skipped.
        if (!isShowing()) {
            super.show();
        }
    }

    public void show(String message) {
        // The message is set even when the following show is skipped.
        setMessage(message);
        show();
    }

    public void showLoading() {
        show();
    }

    public void showLoading(String message) {
        show(message);
    }

    public void showDialog() {
        show();
    }

    public void a() {
        show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void b() {
        dismiss();
    }

    public void destroy() {
        dismiss();
    }

    public void release() {
        dismiss();
    }
}
