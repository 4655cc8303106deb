// Stand-in for the AliUser login SDK's dialog helper of a screen: plain Android toasts, progress
// and alert dialogs. Callers may be on any thread (the SDK's pages call it from their background
// tasks); the dialogs are made and closed on the main thread.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ActivityUIHelper implements IDialogHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    /** Runs at once on the main thread, else posts there. */
    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    @Override
    public void toast(final Activity activity, final String text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    public void toast(String text, int duration) {
        if (activity != null && text != null) {
            toast(activity, text, duration);
        }
    }

    public void showProgress(String text) {
        showProgressDialog(activity, text, true);
    }

    @Override
    public void showProgressDialog(final Activity activity, final String text, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                closeProgressDialog();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(text);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
            }
        });
    }

    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void alert(final Activity activity, final String title, final String message, final String positiveText,
                      final DialogInterface.OnClickListener positiveListener, final String negativeText,
                      final DialogInterface.OnClickListener negativeListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                closeAlertDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
                if (positiveText != null) {
                    builder.setPositiveButton(positiveText, positiveListener);
                }
                if (negativeText != null) {
                    builder.setNegativeButton(negativeText, negativeListener);
                }
                alertDialog = builder.show();
            }
        });
    }

    @Override
    public void dismissAlertDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeAlertDialog();
            }
        });
    }

    private void closeAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void snackBar(final View view, final String message, final int duration, String actionText, View.OnClickListener listener) {
        if (view != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(view.getContext(), message, duration <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
