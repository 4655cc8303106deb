/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a TouchListener. The
 * factory always builds a ScaleTouchDetector, which stacks three layers. Each event first goes to
 * a ScaleGestureDetector for pinch scaling. MultiTouchDetector then picks which pointer to follow.
 * SingleTouchDetector, the base, measures drag distance and velocity from that pointer through the
 * getEventX and getEventY overrides. The layers share lastX, lastY and activePointerIndex, and the
 * index must be set before the base class reads coordinates.
 */
package com.milavan.station.offline.picturepreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchDetector {
    /**
     * Assigned by create after construction; the drag, fling and scale callbacks all call through
     * it.
     */
    TouchListener listener;

    TouchDetector() {
    }

    /**
     * The listener is attached after the constructor returns, which works because no callback can
     * fire before events are fed in.
     */
    public static TouchDetector create(Context context, TouchListener touchListener) {
        TouchDetector touchDetector = new ScaleTouchDetector(context);
        touchDetector.listener = touchListener;
        return touchDetector;
    }

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    public interface TouchListener {
        /**
         * Receives the x and y change since the last reported drag position.
         */
        void onDrag(float f, float f2);

        /**
         * Receives the release position and the negated tracker velocities, in pixels per second.
         */
        void onFling(float f, float f2, float f3, float f4);

        /**
         * Receives the scale factor relative to the previous scale callback, then the focus x and
         * y.
         */
        void onScale3(float f, float f2, float f3);
    }

    private static class SingleTouchDetector extends TouchDetector {
        private boolean dragging;
        /**
         * Both thresholds come from ViewConfiguration, already scaled for screen density.
         */
        final float minFlingVelocity;
        final float touchSlop;
        /**
         * Holds the down position until a drag starts, then the latest drag position;
         * MultiTouchDetector also resets it when the followed pointer changes.
         */
        float lastX;
        float lastY;
        private VelocityTracker velocityTracker;

        public SingleTouchDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // The action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
            switch (motionEvent.getAction()) {
                case 0:
                    // Each gesture gets a fresh tracker, which is recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                    lastX = getEventX(motionEvent);
                    lastY = getEventY(motionEvent);
                    dragging = false;
                    return true;
                case 1:
                    // A fling is reported only if the slop was crossed during this gesture.
                    if (dragging && velocityTracker != null) {
                        lastX = getEventX(motionEvent);
                        lastY = getEventY(motionEvent);
                        velocityTracker.addMovement(motionEvent);
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();
                        // Example: with minFlingVelocity 50, vX -1200 and vY 300, max(1200, 300)
                        // is at least 50, so onFling gets 1200 and -300.
                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -velocityX, -velocityY);
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                        return true;
                    }
                    return true;
                case 2:
                    float eventX = getEventX(motionEvent);
                    float eventY = getEventY(motionEvent);
                    float dX = eventX - lastX;
                    float dY = eventY - lastY;
                    if (!dragging) {
                        // Example: with touchSlop 8 and a move of dX 6, dY 6, sqrt(72) ≈ 8.49 ≥ 8,
                        // so dragging starts and onDrag(6, 6) fires; it stays true until the next
                        // down.
                        dragging = Math.sqrt((dX * dX) + (dY * dY)) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dX, dY);
                        // lastX is advanced only while dragging, so before the slop is crossed the
                        // distance is measured from the down point; after that each delta is
                        // between consecutive moves.
                        lastX = eventX;
                        lastY = eventY;
                        if (velocityTracker != null) {
                            // The tracker gets move samples only once dragging has begun.
                            velocityTracker.addMovement(motionEvent);
                            return true;
                        }
                        return true;
                    }
                    return true;
                case 3:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                        return true;
                    }
                    return true;
                default:
                    return true;
            }
        }

        float getEventX(MotionEvent motionEvent) {
            return motionEvent.getX();
        }

        float getEventY(MotionEvent motionEvent) {
            return motionEvent.getY();
        }
    }

    @TargetApi(5)
    private static class MultiTouchDetector extends SingleTouchDetector {
        /**
         * -1 means no pointer is followed.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Masking with 255 strips the pointer index bits, so 6 (pointer up) is matched for any
            // pointer.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    activePointerId = motionEvent.getPointerId(0);
                    break;
                case 1:
                case 3:
                    activePointerId = -1;
                    break;
                case 6:
                    // the active pointer went up: switch to the other pointer
                    int pointerIndex = (motionEvent.getAction() & 65280) >> 8;
                    // The lifting pointer's index comes from bits 8–15. If it is the followed one,
                    // index 1 is followed when index 0 lifts, otherwise index 0.
                    if (motionEvent.getPointerId(pointerIndex) == activePointerId) {
                        pointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = motionEvent.getPointerId(pointerIndex);
                        // Resetting the last position to the new pointer keeps the next drag delta
                        // from jumping across the distance between fingers.
                        lastX = motionEvent.getX(pointerIndex);
                        lastY = motionEvent.getY(pointerIndex);
                        break;
                    }
                    break;
            }
            // This is recomputed for every event before the base class reads coordinates. With no
            // followed pointer it looks up pointer id 0.
            activePointerIndex = motionEvent.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            return super.onTouchEvent(motionEvent);
        }

        @Override
        float getEventX(MotionEvent motionEvent) {
            // Any exception while reading at activePointerIndex, such as an out-of-range index,
            // falls back to the first pointer's coordinate.
            try {
                return motionEvent.getX(activePointerIndex);
            } catch (Exception e) {
                return motionEvent.getX();
            }
        }

        @Override
        float getEventY(MotionEvent motionEvent) {
            try {
                return motionEvent.getY(activePointerIndex);
            } catch (Exception e) {
                return motionEvent.getY();
            }
        }
    }

    @TargetApi(8)
    private static class ScaleTouchDetector extends MultiTouchDetector {
        /**
         * The field initializer runs after super(context) and before the constructor body, so it
         * is non-null when the detector is built. Returning true from onScale makes the next
         * factor relative to this callback, and returning true from onScaleBegin lets scaling
         * start.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                listener.onScale3(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            }
        };
        private final ScaleGestureDetector scaleDetector;

        public ScaleTouchDetector(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        }

        @Override
        public boolean isInProgress() {
            // Reports true only during a pinch; the base class always reports false.
            return this.scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // The scale detector sees every event first and its result is ignored. The same event
            // then drives drag and fling, so a pinch can also produce drag callbacks from the
            // followed pointer.
            this.scaleDetector.onTouchEvent(motionEvent);
            return super.onTouchEvent(motionEvent);
        }
    }
}
