/*
 * Turns raw touch MotionEvents into drag, pinch-scale and fling callbacks on a GestureListener.
 * The create factory always builds a ScaleGestureHandler, which gives each event to a
 * ScaleGestureDetector and then passes it down the chain. MultiPointerGestureHandler tracks the
 * active pointer so coordinates stay on one finger when another lifts. SinglePointerGestureHandler
 * detects drags past the touch slop and flings from the measured velocity. The subclasses override
 * getTouchX/getTouchY so the base drag code reads the active pointer, and both layers write the
 * shared lastX/lastY.
 */
package com.milavan.photo.zoomimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

abstract class GestureHandler {

    /**
     * Assigned by create after construction; every drag, scale and fling callback in the nested
     * handlers goes through it.
     */
    GestureListener listener;

    /**
     * Handler which uses ScaleGestureDetector
     */
    @TargetApi(8)
    private static class ScaleGestureHandler extends MultiPointerGestureHandler {

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, so 1.1 means the
                // finger span grew by 10% since the last call.
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to send onScale calls for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureHandler(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees each event before the drag logic; its result is ignored, and the
            // chain's result is returned instead.
            scaleDetector.onTouchEvent(event);

            return super.onTouchEvent(event);
        }
    }

    /**
     * For handle MotionEvent.ACTION_POINTER_UP properly
     */
    @TargetApi(5)
    private static class MultiPointerGestureHandler extends SinglePointerGestureHandler {
        /**
         * Holds INVALID_POINTER_ID while no finger is down.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiPointerGestureHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking strips the pointer index bits so that ACTION_POINTER_UP matches whichever
            // finger lifted.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // For example, when the second of two fingers lifts, this yields index 1.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            // If the id is not in this event, findPointerIndex gives -1, and the try/catch in
            // getTouchX/getTouchY then falls back to the first pointer.
            activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

            return super.onTouchEvent(event);
        }

        @Override
        float getTouchX(MotionEvent e) {
            try {
                return e.getX(activePointerIndex);
            } catch (Exception ex) {
                return e.getX();
            }
        }

        @Override
        float getTouchY(MotionEvent e) {
            try {
                return e.getY(activePointerIndex);
            } catch (Exception ex) {
                return e.getY();
            }
        }
    }

    private static class SinglePointerGestureHandler extends GestureHandler {

        /**
         * Stays false until the finger has moved at least touchSlop from where it went down.
         */
        boolean isDragging;
        float lastX, lastY;
        /**
         * Both come from ViewConfiguration scaled for screen density, in pixels and in pixels per
         * second.
         */
        final float touchSlop, minFlingVelocity;
        private VelocityTracker velocityTracker;

        public SinglePointerGestureHandler(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Switches on the unmasked action. ACTION_MOVE carries no index bits, so it matches
            // for any finger count, while pointer down/up events match no case here.
            switch (e.getAction()) {
                //MotionEvent.ACTION_DOWN
                case 0:
                    // A fresh tracker for each gesture, recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(e);

                    lastX = getTouchX(e);
                    lastY = getTouchY(e);
                    isDragging = false;
                    break;

                //MotionEvent.ACTION_MOVE
                case 2:
                    float x = getTouchX(e);
                    float y = getTouchY(e);

                    // Before dragging starts, lastX/lastY stay at the down point, so the slop test
                    // measures total distance. With a slop of 8, a move of dx 6 and dy 8 gives 10,
                    // which starts the drag, and the first onDrag receives (6, 8).
                    float dx = x - lastX, dy = y - lastY;

                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // The tracker is fed only while dragging, so the fling speed reflects the
                        // drag motion.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(e);
                        }
                    }

                    break;

                //MotionEvent.ACTION_UP
                case MotionEvent.ACTION_UP:
                    if (isDragging && velocityTracker != null) {
                        lastX = getTouchX(e);
                        lastY = getTouchY(e);

                        velocityTracker.addMovement(e);
                        // 1000 gives velocities in pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // A fling needs only one axis to reach the minimum. The velocities are
                        // negated, so a finger moving right at 1200 px/s gives onFling a velocityX
                        // of -1200.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }

                    if(velocityTracker!=null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                //MotionEvent.ACTION_CANCEL
                case MotionEvent.ACTION_CANCEL:
                    if(velocityTracker!=null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // Returns true for every event, so the caller treats each one as consumed.
            return true;
        }

        /**
         * The base version reads pointer 0; MultiPointerGestureHandler overrides it to read the
         * active pointer.
         */
        float getTouchX(MotionEvent e) {
            return e.getX();
        }

        float getTouchY(MotionEvent e) {
            return e.getY();
        }
    }

    public interface GestureListener {
        void onDrag(float dx, float dy);
        void onScale2(float scaleFactor, float focusX, float focusY);
        void onFling(float startX, float startY, float velocityX,
                     float velocityY);
    }

    public static GestureHandler create(Context context, GestureListener listener) {
        GestureHandler result = new ScaleGestureHandler(context);

        result.listener = listener;
        return result;
    }

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent event);
}
