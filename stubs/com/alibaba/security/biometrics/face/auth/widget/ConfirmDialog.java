// Stand-in for the biometrics SDK's prompt dialog: one or two message lines and up to two
// buttons (icons are not drawn).
package com.alibaba.security.biometrics.face.auth.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String message2;
        private String positiveText;
        private DialogInterface.OnClickListener positiveClick;
        private String negativeText;
        private DialogInterface.OnClickListener negativeClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveClick = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeClick = listener;
            return this;
        }

        public Builder showIcons(boolean show) {
            return this;
        }

        public ConfirmDialog show() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message2 == null ? message : message + "\n" + message2);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveClick);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeClick);
            }
            dialog.show();
            return dialog;
        }
    }
}
