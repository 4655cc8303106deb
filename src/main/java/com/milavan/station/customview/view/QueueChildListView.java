/*
 * A ListView that disregards the height limit its parent gives it and measures tall enough to lay
 * out every row at once. The parent then sees the full content height instead of a scrolling
 * window.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QueueChildListView extends ListView {
    public QueueChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QueueChildListView(Context context) {
        super(context);
    }

    public QueueChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with a very large AT_MOST height so that all rows are laid out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec reserves for size,
        // since the top two bits carry the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
