package com.milavan.pickview.cp;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items, one of them chosen.
 */
public class SinglePicker extends NumberPicker {

    public interface SinglePickerListener {
        /** The picker is on screen. */
        void onDrawFinish();

        /** The user confirmed the item at index. */
        void selected(int index);
    }

    public SinglePicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the items with the one at selected chosen (the first when out of range). */
    public void setItems(List<String> items, int selected) {
        String[] values = items.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(values.length - 1, 0));
        setDisplayedValues(values.length == 0 ? null : values);
        setWrapSelectorWheel(false);
        setValue(selected >= 0 && selected < values.length ? selected : 0);
    }
}
