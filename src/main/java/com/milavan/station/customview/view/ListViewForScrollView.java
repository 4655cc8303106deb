/*
 * ListView that measures with an AT_MOST height of a very large size, so it takes the full height
 * of all its rows instead of scrolling within a bounded height.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining 30.
        int height=MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);

    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
