/*
 * A SlidingPaneLayout whose drag gesture can be switched off: while the flag is set, move events
 * are neither intercepted nor handled, so the pane cannot be dragged, while down, up and other
 * events still reach the base layout.
 */
package com.milavan.station.widgets.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class CustomSlidePaneLayout extends SlidingPaneLayout {

    public CustomSlidePaneLayout(Context context) {
        super(context,null);
    }

    public CustomSlidePaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomSlidePaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getProhibitSideslip() {
        // Returns the same flag that setProhibitSides stores; true means dragging is blocked.
        return allowSlides;
    }

    public void setProhibitSides(boolean allow) {
        allowSlides = allow;
    }

    // 是否禁止滑动
    private boolean allowSlides = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = true;
        int action = MotionEventCompat.getActionMasked(ev);

        // Only ACTION_MOVE is dropped, so the base class still sees the down and up events around
        // each gesture.
        if (action != MotionEvent.ACTION_MOVE || !allowSlides) {
            handled = super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        if (action != MotionEvent.ACTION_MOVE || !allowSlides) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
