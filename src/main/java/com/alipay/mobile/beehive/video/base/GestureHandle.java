/*
 * Turns raw touch events on a view into tap and scroll callbacks on an
 * IPlayerPlugin.IGestureListener. ACTION_DOWN records the start point and clears the scroll state.
 * ACTION_MOVE turns on scrolling once the finger passes a slop measured from the down point, and
 * locks the direction on the first scrolling move. ACTION_UP then reports either a click or the
 * end of a scroll. downX and downY are reset at the end of every event, so each move also carries
 * the delta since the previous event.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;

/**
 * 描述手势事件的监听.
 */
public class GestureHandle implements View.OnTouchListener {

    /**
     * These are overwritten with the current coordinates after every event, so during a move they
     * hold the previous event's position, not the down position.
     */
    private int downX;
    private int downY;
    //播放器是否处于滑动状态;
    private boolean isScrolling = false;
    //是否丢弃所有触摸事件.
    private boolean isDiscarded;
    //滚动的方向
    private int scrollDirection = 0;
    //按下时的位置;
    private Point downPoint = new Point(0, 0);
    //本次移动的总距离;
    private int scrollDistance = 0;
    // 用于传递给回调callback
    private Point movePoint = new Point(0, 0);
    /**
     * May be null; every callback site checks it first.
     */
    private IPlayerPlugin.IGestureListener gestureListener;

    public GestureHandle(IPlayerPlugin.IGestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LogUtils.debug("GestureHandle", "onTouch, event=" + event);
        // If the discard flag is set, every event is consumed before the action switch runs, so no
        // gesture state changes.
        boolean isAbort = isDiscarded;
        boolean handled = true;

        if (isAbort) {
            LogUtils.debug("GestureHandle", "onTouch, discarded");
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_DOWN");
                downX = (int) event.getX();
                downY = (int) event.getY();
                downPoint.x = downX;
                downPoint.y = downY;

                isScrolling = false;
                scrollDirection = 0;
                scrollDistance = 0;
                break;

            case MotionEvent.ACTION_UP: {
                LogUtils.debug("GestureHandle", "onTouch, ACTION_UP");

                // A gesture that never passed the slop counts as a click, reported in view
                // coordinates rather than the raw screen coordinates that are logged.
                if (!isScrolling) {
                    LogUtils.info("GestureHandle", "postClickedEvent, (" + event.getRawX() + ", " + event.getRawY() + ")");
                    if (gestureListener != null) {
                        gestureListener.onClicked(new Point((int) event.getX(),
                                (int) event.getY()));
                    }
                } else {
                    if (gestureListener != null) {
                        gestureListener.onScrollEnd();
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                LogUtils.debug("GestureHandle", "onTouch, ACTION_MOVE");
                // Total distance from ACTION_DOWN, used only for the slop test.
                int disX = (int) event.getX() - downPoint.x;
                int disY = (int) event.getY() - downPoint.y;

                // The slop scales with the view size: a 1080-pixel-wide, 600-pixel-high view gives
                // 7 pixels across and 6 down, through integer division.
                final int TOUCH_SLOP_X = view.getWidth() / 150;
                final int TOUCH_SLOP_Y = view.getHeight() / 100;
                LogUtils.debug("GestureHandle", "disX=" + disX + ", disY=" + disY + ", touchSlopX=" + TOUCH_SLOP_X + ", touchSlopY=" + TOUCH_SLOP_Y);

                // Once set, isScrolling stays true until the next ACTION_DOWN, even if the finger
                // moves back inside the slop.
                if (Math.abs(disX) > TOUCH_SLOP_X || Math.abs(disY) > TOUCH_SLOP_Y) {
                    isScrolling = true;
                }
                if (isScrolling) {
                    // Delta since the previous event, because downX and downY are reset at the end
                    // of every call.
                    int disXEvent = (int) event.getX() - downX;
                    int disYEvent = (int) event.getY() - downY;
                    LogUtils.debug("GestureHandle", "disX=" + disXEvent + ", disY=" + disYEvent);

                    // 1 为水平方向，-1 为垂直方向
                    if (scrollDirection == 0) {
                        // Decided only on the first scrolling move, and ties go horizontal: a step
                        // of (4, 4) gives 1 and a step of (2, 5) gives -1.
                        scrollDirection = (Math.abs(disXEvent) >= Math.abs(disYEvent)) ? 1 : -1;
                        if (gestureListener != null) {
                            gestureListener.onScrollStart(scrollDirection);
                        }
                    }

                    if (scrollDirection == 1) {
                        // The distance is the per-event step on the locked axis, taken before the
                        // jitter filter below, so it keeps small raw values.
                        scrollDistance = disXEvent;
                    } else {
                        scrollDistance = disYEvent;
                    }
                    if (gestureListener != null) {
                        // The same Point object is reused on every move, so a listener that keeps
                        // the reference will see it change.
                        movePoint.x = (int) event.getX();
                        movePoint.y = (int) event.getY();
                        // Jitter filter: horizontal steps under 3 pixels and vertical steps under
                        // 2 pixels are sent as 0.
                        if (Math.abs(disXEvent) < 3) {
                            disXEvent = 0;
                        }
                        if (Math.abs(disYEvent) < 2) {
                            disYEvent = 0;
                        }

                        gestureListener.onScroll(scrollDirection, scrollDistance, downPoint, movePoint, disXEvent, disYEvent);
                    }
                }
                // Move events return false, so this listener does not report them as handled.
                handled = false;
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_POINTER_UP");
                break;

        }
        // Runs for every action, including those the switch ignores, so the next move measures its
        // step from this event.
        downX = (int) event.getX();
        downY = (int) event.getY();
        return handled;
    }
}
