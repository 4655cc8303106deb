/*
 * Shows a clear icon on the right only while the field is focused and non-empty, rechecking after
 * every edit and every focus change, and lets callers react to clears, pastes and focus changes.
 * The view installs its own focus listener, which also sets the base type to 4 on focus and 2 on
 * blur unless the type is 1 or 3. Extra focus handlers must be added through
 * appendOnFocusChangeListener, because calling setOnFocusChangeListener would replace the built-in
 * listener.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.milavan.station.common_business.R;

import java.util.ArrayList;
import java.util.List;

public class StationClearEditText extends StationStateEditText {

    /**
     * Mirrors focus as last reported to the focus listener; showClearIconIfNeeded reads this field
     * rather than asking the view.
     */
    private boolean isHasFocus = false;
    private OnPastedListener mOnPastedListener;
    private List<OnFocusChangeListener> onFocusChangeListeners;
    private OnRightDrawableClickListener clickListener;

    public StationClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        // Falls back to the clear drawable only when the base class has not already set one.
        if (mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.icon_clear_selector);
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
        }

        // 默认不显示
        setRightDrawableVisible(false);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showClearIconIfNeeded();
            }
        });

        setOnFocusChangeListener((v, hasFocus) -> {
            isHasFocus = hasFocus;
            if (hasFocus) {
                setRightDrawableVisible(getText().length() > 0);

                // Focus changes leave types 1 and 3 untouched.
                if (getType() != 1 && getType() != 3) {
                    setType(4);
                }
            } else {
                setRightDrawableVisible(false);
                if (getType() != 1 && getType() != 3) {
                    setType(2);
                }
            }

            if (onFocusChangeListeners != null) {
                for (OnFocusChangeListener listener : onFocusChangeListeners) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
            // Runs after the appended listeners, so the icon reflects any text they changed.
            showClearIconIfNeeded();

        });
    }

    /**
     * Listeners run in the order they were appended; adding the same listener twice calls it
     * twice.
     */
    public void appendOnFocusChangeListener(OnFocusChangeListener listener) {
        if (onFocusChangeListeners == null) {
            onFocusChangeListeners = new ArrayList<>();
        }
        onFocusChangeListeners.add(listener);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener fires before super performs the paste, so it sees the text as it was before
        // the paste.
        if (id == android.R.id.paste) {
            if (mOnPastedListener != null) {
                mOnPastedListener.onPasted();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public StationClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StationClearEditText(Context context) {
        super(context);

        init();
    }

    public void setClearClickListener(OnRightDrawableClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnPastedListener(OnPastedListener onPastedListener) {
        this.mOnPastedListener = onPastedListener;
    }

    public void showClearIconIfNeeded() {
        if (isHasFocus && getText().length() > 0) {
            setRightDrawable(R.drawable.icon_clear_selector,
                    new OnRightDrawableClickListener() {
                        @Override
                        public void onClick() {
                            // Clearing triggers afterTextChanged, which hides the icon before
                            // clickListener runs.
                            StationClearEditText.this.setText("");

                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                        }
                    });
        } else {
            setRightDrawableVisible(false);
        }
    }

    public interface OnPastedListener {
        void onPasted();
    }
}
