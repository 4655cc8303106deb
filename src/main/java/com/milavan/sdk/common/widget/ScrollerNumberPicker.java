package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.milavan.sdk.common.model.CPInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of express companies (CPInfo) showing their names. The listener hears each
 * step while the wheel turns and the settled entry when it stops.
 */
public class ScrollerNumberPicker extends NumberPicker {

    private final List<CPInfo> mData = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.selecting(newVal, getSelectedText());
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mOnSelectListener != null) {
                    mOnSelectListener.endSelect(getValue(), getSelectedText());
                }
            }
        });
    }

    public void setData(List<CPInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Displayed values must be cleared before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, mData.size() - 1));
        if (!mData.isEmpty()) {
            String[] names = new String[mData.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = mData.get(i).getCpName();
            }
            setDisplayedValues(names);
        }
        setValue(0);
    }

    public int getListSize() {
        return mData.size();
    }

    /** Moves the wheel to the given entry, kept within the list. */
    public void setDefault(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    /** Name of the entry under the wheel, or "" when the list is empty. */
    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(getValue()).getCpName();
    }

    /** Company code of the entry under the wheel, or "" when the list is empty. */
    public String getSelectedCode() {
        return mData.isEmpty() ? "" : mData.get(getValue()).getCpCode();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
