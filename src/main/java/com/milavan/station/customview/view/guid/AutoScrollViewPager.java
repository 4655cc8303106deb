package com.milavan.station.customview.view.guid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the guide dialog. The guide moves its pages itself (setCurrentItem on each image
 * click), so this adds nothing to ViewPager beyond its layout constructors.
 */
public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
