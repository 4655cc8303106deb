// Stand-in for the AliUser SDK's UI kit table row: a left title and a right value.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUAbsTableView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    public AUAbsTableView(Context context) {
        this(context, null);
    }

    public AUAbsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftText = new TextView(context);
        rightText = new TextView(context);
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightText);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
