// Stand-in for the AliUser SDK's UI kit input box: one text field.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUInputBox extends LinearLayout {
    protected final EditText mContent;

    public AUInputBox(Context context) {
        this(context, null);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mContent = new EditText(context);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEtContent() {
        return mContent;
    }

    public String getInputedText() {
        return mContent.getText().toString();
    }

    public void setText(String text) {
        mContent.setText(text);
    }

    public void setHint(String hint) {
        mContent.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mContent.addTextChangedListener(watcher);
    }
}
