// Stand-in for the AliUser SDK's UI kit title bar: a back button, the title and a right button
// (ids title_bar_back_button, title_bar_right_button).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUTitleBar extends LinearLayout {
    private final Button backButton;
    private final TextView titleText;
    private final Button rightButton;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        backButton = new Button(context);
        backButton.setText("<");
        backButton.setId(idOf("title_bar_back_button"));
        titleText = new TextView(context);
        rightButton = new Button(context);
        rightButton.setText("?");
        rightButton.setId(idOf("title_bar_right_button"));
        addView(backButton);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton);
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
