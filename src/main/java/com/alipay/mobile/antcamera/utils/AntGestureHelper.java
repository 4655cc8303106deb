/*
 * Turns a view's raw touch events into two gestures for a GestureCallback: a tap and a pinch zoom.
 * A tap is reported when a one-finger press lifts less than 5 pixels from where it went down. A
 * zoom is reported on each move where the distance between the first two pointers grows or shrinks
 * by more than 3 pixels. onTouchEvent keeps the mode, start point and last pinch distance between
 * calls, so it needs a gesture's events in order, starting with ACTION_DOWN.
 */
package com.alipay.mobile.antcamera.utils;

import android.graphics.Point;
import android.view.MotionEvent;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;

/**
 * Touch事件分发, 分析出各种操作手势.
 */
public class AntGestureHelper {
    /**
     * Holds GestureMode.SINGLE or MULTI; it stays 0 until the first ACTION_DOWN, and until then
     * ACTION_UP and ACTION_MOVE change nothing.
     */
    private int gestureMode;
    private ACCallbacks.GestureCallback callback;
    private TouchPoint startPoint;
    private TouchPoint endPoint;
    /**
     * Pointer distance from the last handled two-finger event; each zoom decision compares against
     * it and then replaces it.
     */
    private double lastDistance;

    public AntGestureHelper(ACCallbacks.GestureCallback callback) {
        if (null == callback) {
            throw new RuntimeException("AntGestureHelper, callback is null!!");
        }
        this.callback = callback;
    }

    public final void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int pointerCount = event.getPointerCount();
                if (1 == pointerCount) {
                    this.gestureMode = GestureMode.SINGLE;
                    this.startPoint = new TouchPoint(event.getX(0), event.getY(0));
                } else if (1 < pointerCount) {
                    this.gestureMode = GestureMode.MULTI;
                    this.startPoint = new TouchPoint(event.getX(0), event.getY(0));
                    this.endPoint = new TouchPoint(event.getX(1), event.getY(1));
                    this.lastDistance = this.startPoint.distanceTo(this.endPoint);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (this.gestureMode == GestureMode.SINGLE) {
                    TouchPoint touchPoint = new TouchPoint(event.getX(0), event.getY(0));
                    // Tap tolerance: with a start at (100,100) and a lift at (103,103) the
                    // distance is about 4.24, under 5, so onClick gets Point(103,103), the lift
                    // position cut to int.
                    if (this.startPoint.distanceTo(touchPoint) < 5 && null != this.callback) {
                        this.callback.onClick(touchPoint.toPoint());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动后放大缩小
                if (gestureMode == GestureMode.SINGLE && event.getPointerCount() > 1) {
                    // A second finger joining a one-finger drag switches to pinch mode; seeding
                    // lastDistance here makes the comparison below equal, so this event reports no
                    // zoom.
                    this.gestureMode = GestureMode.MULTI;
                    this.lastDistance = TouchPoint.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                if (gestureMode == GestureMode.MULTI && event.getPointerCount() > 1) {
                    double nowDistance = TouchPoint.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    final int threshold = 3;
                    // Code 1 means the fingers spread and 2 means they pinch; with last 200, now
                    // 204 gives 1, and now 198 gives nothing because 2 pixels is inside the
                    // 3-pixel band.
                    if (nowDistance > (lastDistance + threshold)) {
                        if (null != this.callback) {
                            this.callback.onZooming(1, null);
                        }
                    } else if (lastDistance > (nowDistance + threshold)) {
                        if (null != this.callback) {
                            this.callback.onZooming(2, null);
                        }
                    }
                    // Updated even when no zoom fired, so drift under 3 pixels per event never
                    // adds up to a zoom.
                    lastDistance = nowDistance;
                }
                break;
        }
    }

    // 触摸点
    private static final class TouchPoint {
        float x;
        float y;

        TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public final double distanceTo(TouchPoint otherPoint) {
            return Math.sqrt((this.x - otherPoint.x) * (this.x - otherPoint.x) + (this.y - otherPoint.y) * (this.y - otherPoint.y));
        }

        public final Point toPoint() {
            return new Point((int) x, (int) y);
        }

        public static double distance(float x1, float y1, float x2, float y2) {
            return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        }
    }

    // 手势模式
    private static final class GestureMode {
        public static final int SINGLE = 0x1;   // 单点触控按下
        public static final int MULTI = 0x2;    // 多个触控按下
        private static final int[] values = {
                SINGLE, MULTI
        };

        protected GestureMode() {
        }
    }
}
