// Stand-in for the AliUser SDK's UI kit password box: a hidden text field with a "show" switch;
// typing asks the page to scroll the box into view.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class AUPwdInputBox extends AUInputBox {
    public interface PasswordVisibleStateChangeListener {
        void onPasswordVisible(boolean visible);
    }

    private PasswordVisibleStateChangeListener visibleListener;

    public AUPwdInputBox(Context context) {
        this(context, null);
    }

    public AUPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CheckBox show = new CheckBox(context);
        show.setText("显示");
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mContent.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                mContent.setSelection(mContent.getText().length());
                if (visibleListener != null) {
                    visibleListener.onPasswordVisible(isChecked);
                }
            }
        });
        addView(show);
    }

    public void setPasswordVisibleStateChangeListener(PasswordVisibleStateChangeListener listener) {
        visibleListener = listener;
    }

    public void addScrollListenerTextWatcher(final ScrollListener listener) {
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.scroll();
            }
        });
    }
}
