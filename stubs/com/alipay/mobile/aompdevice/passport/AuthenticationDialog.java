// Stand-in for the passport reader's prompt dialog (not served by any registry): the reading tip, a
// status line, a scanning indicator (dots that advance on each update), a success or failure mark
// and a cancel button.
package com.alipay.mobile.aompdevice.passport;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthenticationDialog extends Dialog {
    private final TextView tipView;
    private final TextView statusView;
    private final TextView indicatorView;
    private final Button cancelButton;
    private int indicatorStep;

    public AuthenticationDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(activity);
        statusView = new TextView(activity);
        indicatorView = new TextView(activity);
        cancelButton = new Button(activity);
        cancelButton.setText(android.R.string.cancel);
        content.addView(tipView);
        content.addView(statusView);
        content.addView(indicatorView);
        content.addView(cancelButton);
        setContentView(content);
        setCancelable(false);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setStatus(int textId) {
        statusView.setText(textId);
    }

    public void updateIndicator() {
        indicatorStep = (indicatorStep + 1) % 4;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < indicatorStep; i++) {
            dots.append('.');
        }
        indicatorView.setText(dots);
    }

    public void showSuccess() {
        indicatorView.setText("\u2713");
    }

    public void showFailure() {
        indicatorView.setText("\u2717");
    }

    public AuthenticationDialog setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }
}
