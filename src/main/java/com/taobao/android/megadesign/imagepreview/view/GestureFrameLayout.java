/*
 * A FrameLayout that turns a vertical drag into a slide-to-exit gesture. It follows the finger
 * with translation and optional scaling. On release it either hands off to the exit path or
 * animates back to rest. A SlideHandler decides whether a drag counts and what exit and restore
 * mean for the page. A GestureDetector adds a long press, which fires only in the outer quarters
 * of the width, and a single tap. onInterceptTouchEvent and onTouchEvent share the down point and
 * isSlideBegin. Setting the degree flag bypasses all of this handling.
 */
package com.taobao.android.megadesign.imagepreview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.taobao.android.megautils.ScreenUtil;

/**
 * Note:设计手势操作Layout
 *
 */
public class GestureFrameLayout extends FrameLayout {

    private static final String TAG = "GestureFrameLayout";

    /**
     * The duration of the restore ValueAnimator, in milliseconds, and the length passed to
     * SlideHandler.restore.
     */
    public static final int RESTORE_ANIMATE_LENGTH = 300;

    /**
     * The length passed to SlideHandler.finish. This layout runs no exit animation of its own.
     */
    public static final int EXIT_ANIMATE_LENGTH = 500;

    private int restoreAnimationLength = RESTORE_ANIMATE_LENGTH;

    private int exitAnimationLength = EXIT_ANIMATE_LENGTH;

    /**
     * 屏幕尺寸
     */
    protected DisplayMetrics mScreenSize;

    /**
     * 退出画面Y轴移动位置
     */
    private int finishMoveY;

    /**
     * 松手时触发退出的最小下滑距离
     */
    private int mMaxFinishY;
    /**
     * The system touch slop in pixels. A vertical move must exceed it before the layout moves.
     */
    private float mTouchSlop;
    /**
     * The down point in raw screen coordinates, truncated to whole pixels. onTouchEvent re-anchors
     * it on mostly horizontal moves.
     */
    private float iDownX;
    private float iDownY;

    protected boolean isVideo;

    /**
     * 是否支持缩放
     */
    private boolean mIsScaleEnabled = false;

    /**
     * 是否支持上滑
     */
    private boolean mIsUpSlideEnabled = false;

    /**
     * 旋转到正确角度
     */
    private boolean mIsDegree = false;

    /**
     * When null, shouldSlide is false and finish and restore skip their callbacks.
     */
    private SlideHandler mSlideHandler;

    /**
     * Blocks drag movement after a long press has fired, until the finger lifts.
     */
    private boolean isLongPressing = false;

    private LongPressListener longPressListener;

    private ReleaseListener releaseListener;

    /**
     * Set once per gesture, when the handler first accepts a move, and cleared on each
     * ACTION_DOWN.
     */
    private boolean isSlideBegin = false;

    /**
     * Called with a null view on a confirmed single tap.
     */
    protected OnClickListener onClickListener;

    private GestureDetector gestureDetector;

    public interface LongPressListener {
        void onLongPress();
    }

    public interface ReleaseListener {
        void onRelease();
    }

    /**
     * 滑动退出操作的处理
     */
    public interface SlideHandler {

        /**
         * 判断当前手势是否属于滑动操作
         *
         * @param iDownX down x
         * @param iDownY down y
         * @return 是否滑动
         */
        boolean shouldSlide(float iDownX, float iDownY);

        /**
         * 执行退出操作
         *
         * @param iDownX down x
         * @param iDownY down y
         * @param animationLen animationLen
         */
        void finish(float iDownX, float iDownY, int animationLen);

        /**
         * 高度变化操作
         *
         * @param moveY moveY
         */
        void doFinishTranslation(float moveY);

        /**
         * 恢复
         *
         * @param iDownX down x
         * @param iDownY down y
         * @param animationLen animationLen
         */
        void restore(float iDownX, float iDownY, int animationLen);

    }

    public GestureFrameLayout(Context context) {
        this(context, null);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        init(context);
    }

    /**
     * Maps the vertical offset to a scale of 1 − |moveY|/1000, clamped to [0.5, 1], around the
     * view center. For example, moveY 200 gives 0.8, −300 gives 0.7, and 600 gives 0.4, which
     * clamps to 0.5.
     */
    private void doScale(float moveY) {
        if (!mIsScaleEnabled) {
            return;
        }
        float inValue = 1000f;
        float proportion = moveY / inValue;
        float scale = 1.0f;
        if (moveY > 0) {
            scale = 1.0f - proportion;
        } else if (moveY < 0) {
            scale = 1.0f + proportion;
        }
        scale = Math.max(0.5f, Math.min(scale, 1.0f));
        setPivotX((getRight() - getLeft()) / 2);
        setPivotY((getBottom() - getTop()) / 2);
        setScaleX(scale);
        setScaleY(scale);
    }

    private void init(final Context context) {
        // A release more than 100dp below the down point triggers exit.
        mMaxFinishY = ScreenUtil.dip2px(context, 100);
        mScreenSize = ScreenUtil.getScreenSize(context);
        // Defaults to two thirds of the screen height. It is exposed through the getter but not
        // used by this class's own gesture logic.
        finishMoveY = mScreenSize.heightPixels * 2 / 3;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                // Presses in the middle half are ignored, so only the outer quarters trigger. With
                // a width of 1000, x from 250 to 750 does nothing. A null listener also skips the
                // call.
                if ((e.getX() >=  getWidth() / 4 && e.getX() <=  getWidth() * 3 / 4) ||
                    null == longPressListener) {
                    return;
                }
                longPressListener.onLongPress();
                isLongPressing = true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (null != onClickListener) {
                    onClickListener.onClick(null);
                }
                return true;
            }
        });
    }

    /**
     * Translation Y follows y. Translation X follows x only when scaling is enabled, and it is
     * forced to 0 whenever y is 0. The handler then receives the Y offset.
     */
    public void doPagerDown(float x, float y) {
        float realY = y;
        float realX = x;
        if (y == 0) {
            realX = 0;
        }
        setTranslationY(realY);
        if (mIsScaleEnabled) {
            setTranslationX(realX);
        }
        doScale(y);
        if (mSlideHandler != null) {
            mSlideHandler.doFinishTranslation(realY);
        }
    }

    /**
     * Only delegates to the handler with the exit length; the layout itself is not animated here.
     */
    public void finish(float x, float y) {
        if (mSlideHandler != null) {
            mSlideHandler.finish(x, y, exitAnimationLength);
        }
    }

    public int getExitAnimateLength() {
        return exitAnimationLength;
    }

    public int getFinishMoveY() {
        return finishMoveY;
    }

    public int getRestoreAnimateLength() {
        return restoreAnimationLength;
    }

    public boolean isDegree() {
        return mIsDegree;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the degree flag set, events skip all slide handling.
        if (isDegree()) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts unslid, with a fresh down point.
                isSlideBegin = false;
                iDownX = (int) event.getRawX();
                iDownY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Once a slide has begun, the release is intercepted so children do not treat it
                // as a click.
                if (this.isSlideBegin) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getRawX() - iDownX;
                float moveY = event.getRawY() - iDownY;
                // The first move the handler accepts intercepts the rest of the gesture, which
                // then arrives at onTouchEvent. Otherwise the case falls through to default.
                boolean shouldBeginMove = !isSlideBegin && shouldSlide(moveX, moveY);
                if (shouldBeginMove) {
                    this.isSlideBegin = true;
                    return true;
                }
            }
            default: {
                break;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDegree()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, so long press and tap are detected alongside dragging.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // isLongPressing is reset on every release.
                if (null != releaseListener) {
                    releaseListener.onRelease();
                }
                isLongPressing = false;
                // A release more than mMaxFinishY below the down point exits. Any smaller drag,
                // including an upward one, restores.
                float moveY = event.getRawY() - iDownY;
                float moveX = event.getRawX() - iDownX;
                if (moveY > mMaxFinishY) {
                    finish(moveX, moveY);
                } else {
                    restore(moveX, moveY);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getRawX() - iDownX;
                float moveY = event.getRawY() - iDownY;

                // When scaling is off and the move is mostly horizontal, the down point is
                // re-anchored. This keeps horizontal travel from building into a later vertical
                // offset, and the event goes to the default handling.
                if (!mIsScaleEnabled && Math.abs(moveY) < Math.abs(moveX)) {
                    iDownX = (int) event.getRawX();
                    iDownY = (int) event.getRawY();
                    return super.onTouchEvent(event);
                }

                // Past the slop, the first move the handler accepts only sets isSlideBegin and is
                // consumed. Every other such move translates the layout, whether a slide has
                // already begun or the handler rejected it.
                if (Math.abs(moveY) > mTouchSlop && !isLongPressing) {
                    boolean shouldBeginMove = !isSlideBegin && shouldSlide(moveX, moveY);
                    if (shouldBeginMove) {
                        this.isSlideBegin = true;
                        return true;
                    }
                    doPagerDown(moveX, moveY);
                }

                return true;
            }
            default: {}
        }
        // Every event is reported as handled, so the layout keeps receiving the whole gesture.
        return true;
    }

    public void restore(float x, float y) {
        // Animates the vertical offset from its release value y to 0 over the restore length, with
        // deceleration.
        ValueAnimator restoreValueAnimator = ValueAnimator.ofFloat(y, 0);
        restoreValueAnimator.setInterpolator(new DecelerateInterpolator());
        restoreValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentMoveY = (float)animation.getAnimatedValue();
                // regain previous pictures to origin
                float tempX = x != 0 && y != 0 ? currentMoveY / y * x : 0;
                // When up-slide is disabled, Y is set to 0 and the scale to 1 from the first
                // frame, so only X can animate.
                currentMoveY = mIsUpSlideEnabled ? currentMoveY : 0;
                tempX = mIsScaleEnabled ? tempX : 0;
                // update currentX and currentY relative to the change of it
                setTranslationX(tempX);
                setTranslationY(currentMoveY);
                doScale(currentMoveY);
            }
        });
        restoreValueAnimator.setDuration(getRestoreAnimateLength());
        restoreValueAnimator.start();
        // The handler is told right after the animation starts, not when it ends.
        if (mSlideHandler != null) {
            mSlideHandler.restore(x, y, restoreAnimationLength);
        }
    }

    public void setDegree(boolean isDegree) {
        this.mIsDegree = isDegree;
    }

    public void setExitAnimationLength(int length) {
        this.exitAnimationLength = length;
    }

    public void setFinishMoveY(int finishMoveY) {
        this.finishMoveY = finishMoveY;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setReleaseListener(ReleaseListener listener) {
        this.releaseListener = listener;
    }

    public void setRestoreAnimationLength(int animateLength) {
        this.restoreAnimationLength = animateLength;
    }

    public void setScaleEnabled(boolean mIsScaleEnabled) {
        this.mIsScaleEnabled = mIsScaleEnabled;
    }

    public void setSlideHandler(SlideHandler slideHandler) {
        this.mSlideHandler = slideHandler;
    }

    public void setUpSlideEnabled(boolean mIsUpSlideEnabled) {
        this.mIsUpSlideEnabled = mIsUpSlideEnabled;
    }

    /**
     * Returns false when no handler is set.
     */
    public boolean shouldSlide(float x, float y) {
        return null != mSlideHandler && mSlideHandler.shouldSlide(x, y);
    }
}
