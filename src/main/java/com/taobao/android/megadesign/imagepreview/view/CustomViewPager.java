/*
 * A ViewPager that stops paging while the slide-down flag is set. Both intercept and touch
 * handling return false without calling super, so horizontal swipes neither start a page drag nor
 * are consumed until setSlideDown(false) is called.
 */
package com.taobao.android.megadesign.imagepreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义ViewPager
 *
 */
public final class CustomViewPager extends ViewPager {
    private boolean  mSlideDown;

    public CustomViewPager(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent ev) {
        // While the flag is set, returning false lets child views keep the events.
        return mSlideDown ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent ev) {
        return mSlideDown ? false : super.onTouchEvent(ev);
    }

    /**
     * 上下滑动标识
     *
     * @param slideDown 上下滑动标识
     */
    public final void setSlideDown(boolean slideDown) {
        this.mSlideDown = slideDown;
    }
}
