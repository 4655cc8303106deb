// Stand-in for the AntUI progress dialog (not served by any registry): the platform's spinner dialog.
package com.alipay.mobile.antui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class AUProgressDialog extends ProgressDialog {

    public AUProgressDialog(Context context) {
        super(context);
    }
}
