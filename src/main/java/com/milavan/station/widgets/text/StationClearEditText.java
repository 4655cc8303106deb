/*
 * Adds a clear icon on the right that shows only while the field is focused and non-empty; tapping
 * it empties the text, then calls the optional clear listener. Text and focus changes both end in
 * showClearIconIfNeeded, which reads the isHasFocus flag that the focus handler sets first. Focus
 * also switches the type between BLACK and NORMAL unless it is RED or BLUE, and appended focus
 * listeners are called from the one handler installed here.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clear按钮输入框
 *
 */
public class StationClearEditText extends StationStateEditText {

    /**
     * 输入框是否含有焦点。true：存在焦点
     */
    private boolean isHasFocus = false;
    /**
     * Called after the built-in clear has already emptied the text; may be null.
     */
    private RightDrawableClickListener clickListener;

    /**
     * 焦点改变事件监听列表
     */
    private List<OnFocusChangeListener> onFocusChangeListeners;

    public StationClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StationClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationClearEditText(Context context) {
        super(context);
        init();
    }

    /**
     * mRightDrawable is still null after the one-argument base constructor or when the layout gave
     * no right drawable; the clear icon is then loaded with its intrinsic bounds, and it stays
     * hidden until the field has both focus and text.
     */
    private void init() {

        if(mRightDrawable == null){
            mRightDrawable = getResources().getDrawable(R.drawable.icon_clear_selector);
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
        }
        // 默认设置隐藏图标
        setRightDrawableVisible(false);


        //文字改变后更新清除图标
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing through the icon also ends here: setText("") fires this callback, which
                // finds the text empty and hides the icon.
                showClearIconIfNeeded();
            }
        });

        //设置输入框的焦点改变事件监听
        setOnFocusChangeListener(new OnFocusChangeListener() {
            // A View keeps a single focus listener, so calling setOnFocusChangeListener from
            // outside would replace this handler; appendOnFocusChangeListener adds callers without
            // losing it.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                isHasFocus = hasFocus;
                if (hasFocus) {
                    setRightDrawableVisible(getText().length() > 0);
                    if(getType() != RED && getType() != BLUE){
                        setType(BLACK);
                    }

                } else {
                    setRightDrawableVisible(false);
                    if(getType() != RED && getType() != BLUE){
                        setType(NORMAL);
                    }
                }
                //通知设置的监听对象
                if (onFocusChangeListeners != null) {
                    for (OnFocusChangeListener l : onFocusChangeListeners) {
                        l.onFocusChange(view, hasFocus);
                    }
                }

                //显示对应图标
                showClearIconIfNeeded();
            }
        });
    }

    /**
     * 添加输入框焦点改变事件监听
     *
     * @param listener
     */
    public void appendOnFocusChangeListener(OnFocusChangeListener listener) {
        if (onFocusChangeListeners == null) {
            onFocusChangeListeners = new ArrayList<>();
        }
        onFocusChangeListeners.add(listener);
    }

    public void setClearClickListener(RightDrawableClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows or hides the clear button based on the focus and the value of the EditText. This method should be called every time the text in the EditText is changed.
     */
    public void showClearIconIfNeeded() {
        if (isHasFocus && getText().length() > 0) {
            // Each call loads a fresh clear drawable and a new click handler, replacing the right
            // drawable and listener set before.
            setRightDrawable(R.drawable.icon_clear_selector, new RightDrawableClickListener() {
                @Override
                public void onRightDrawableClick() {
                    setText("");
                    if (clickListener != null) {
                        clickListener.onRightDrawableClick();
                    }
                }

            });
        } else {
            setRightDrawableVisible(false);
        }
    }

}
