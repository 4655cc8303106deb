/*
 * Text field that shows a clear icon on its right only while it has focus and holds text, and
 * empties itself when that icon is tapped. Visibility is recomputed on two events, text changes
 * and focus changes, so each handler has to read the state the other one tracks.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.wireless.uikit.R;
import com.milavan.wireless.uikit.view.StateEditText;

/**
 * 带有清除按钮的EditText
 */
public class ClearEditText extends StateEditText {

    /**
     * Caches the current focus, because afterTextChanged is not told whether the field is focused.
     */
    boolean isHasFocus = false;

    public ClearEditText(Context context)
    {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Keeps a right drawable that is already set when init runs; otherwise it loads the
        // default clear icon.
        if(mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.icon_input_clear);
            // A drawable with no bounds draws at zero size, so it is sized to its intrinsic
            // dimensions here.
            mRightDrawable.setBounds(0,0,mRightDrawable.getIntrinsicWidth(),mRightDrawable.getIntrinsicHeight());
        }

        // Starts hidden because a new field has no text to clear.
        setRightDrawableVisible(false);
        setRightDrawableClickListener(new RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                // Clearing the text fires afterTextChanged, which sees length 0 and hides the icon
                // again.
                setText("");
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ClearEditText.this.setRightDrawableVisible(s!= null && isHasFocus && s.length() >0);
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus is stored first so that later text changes use the new value.
                isHasFocus = hasFocus;
                setRightDrawableVisible(hasFocus && getText() !=null && getText().length() > 0);
            }
        });
    }
}
