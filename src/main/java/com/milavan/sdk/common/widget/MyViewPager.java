/*
 * A ViewPager whose swiping can be switched off with a flag. When disabled, it neither intercepts
 * nor handles touch events, so children still receive them.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean isPagingEnabled = true;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of the short-circuit, the superclass never sees the event while paging is
        // disabled.
        return isPagingEnabled && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // An IllegalArgumentException thrown by the superclass is swallowed, and the event is
            // simply not intercepted.
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }

    }

    public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }
}
