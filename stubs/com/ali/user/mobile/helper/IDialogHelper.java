// Stand-in for the AliUser login SDK's dialog helper interface: toasts, progress and alerts of a
// screen.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {
    void toast(Activity activity, String text, int duration);

    void showProgressDialog(Activity activity, String text, boolean cancelable);

    void dismissProgressDialog();

    void alert(Activity activity, String title, String message, String positiveText,
               DialogInterface.OnClickListener positiveListener, String negativeText,
               DialogInterface.OnClickListener negativeListener);

    void dismissAlertDialog();

    void snackBar(View view, String message, int duration, String actionText, View.OnClickListener listener);
}
