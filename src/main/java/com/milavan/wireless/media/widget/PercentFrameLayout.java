/*
 * Lays out every child that isn't GONE inside one sub-rectangle of its own area and centres it
 * there. The sub-rectangle is set by setPosition in percent of this view's width and height.
 * onMeasure caps each child at the sub-rectangle's size, and onLayout centres it in the same
 * rectangle.
 */
package com.milavan.wireless.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that places its children in a rectangle given in percent of its own size (x, y, width,
 * height, each 0..100), as the video views of a call are placed.
 */
public class PercentFrameLayout extends ViewGroup {

    /**
     * The defaults give the whole view as the sub-rectangle: origin 0,0 with 100 percent width and
     * height.
     */
    private int xPercent = 0;
    private int yPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        // A new position changes both the child size caps and the offsets, so measure and layout
        // must run again.
        requestLayout();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a parent spec of EXACTLY or AT_MOST this is the offered size, so the view fills
        // everything its parent allows; only an UNSPECIFIED spec yields Integer.MAX_VALUE.
        final int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        final int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Children may be at most the sub-rectangle's size; for example, a width of 1080 at 50
        // percent gives an AT_MOST spec of 540.
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        // The rectangle the children are centred in.
        final int subFrameWidth = width * widthPercent / 100;
        final int subFrameHeight = height * heightPercent / 100;
        // Offsets are taken in the parent's coordinates here and subtracted again when the child
        // is placed; for example, with left 0, width 1000 and xPercent 10, the sub-rectangle
        // starts at 100.
        final int subFrameLeft = left + xPercent * width / 100;
        final int subFrameTop = top + yPercent * height / 100;

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // Centres the child; for example, a 200-wide child in a sub-rectangle at 100 that
                // is 300 wide starts at 100 + (300 - 200) / 2 = 150.
                final int childLeft = subFrameLeft + (subFrameWidth - childWidth) / 2;
                final int childTop = subFrameTop + (subFrameHeight - childHeight) / 2;
                // child.layout takes coordinates relative to this view, so left and top are taken
                // away again.
                child.layout(childLeft - left, childTop - top,
                        childLeft - left + childWidth, childTop - top + childHeight);
            }
        }
    }
}
