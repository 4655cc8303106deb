package com.milavan.station.widgets.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker over a list of text items (hours, minutes). The selected item is reported as its
 * text to the onSelectListener.
 */
public class PickerView extends NumberPicker {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> mDataList = new ArrayList<>();
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mSelectListener != null && newVal >= 0 && newVal < mDataList.size()) {
                mSelectListener.onSelect(mDataList.get(newVal));
            }
        });
    }

    public void setData(List<String> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        // The displayed values are swapped while the range is empty, as NumberPicker requires.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, mDataList.size() - 1));
        if (!mDataList.isEmpty()) {
            setDisplayedValues(mDataList.toArray(new String[0]));
        }
        setValue(0);
    }

    /**
     * Selects the item with this text; unknown text leaves the selection as it is.
     */
    public void setSelected(String text) {
        int index = mDataList.indexOf(text);
        if (index >= 0) {
            setValue(index);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.mSelectListener = listener;
    }
}
