// Stand-in for the AliUser login SDK's dialog helper of a screen: plain Android toasts, progress
// and alert dialogs.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public class ActivityUIHelper implements IDialogHelper {
    private final Activity activity;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void toast(Activity activity, String text, int duration) {
        Toast.makeText(activity, text, duration).show();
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
    public void showProgressDialog(Activity activity, String text, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void alert(Activity activity, String title, String message, String positiveText,
                      DialogInterface.OnClickListener positiveListener, String negativeText,
                      DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        alertDialog = builder.show();
    }

    @Override
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void snackBar(View view, String message, int duration, String actionText, View.OnClickListener listener) {
        if (view != null) {
            Toast.makeText(view.getContext(), message, duration <= 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
