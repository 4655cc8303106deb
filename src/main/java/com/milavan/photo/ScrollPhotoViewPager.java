package com.milavan.photo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager the image preview swipes its photos in.
 */
public class ScrollPhotoViewPager extends ViewPager {

    public ScrollPhotoViewPager(Context context) {
        super(context);
    }

    public ScrollPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
