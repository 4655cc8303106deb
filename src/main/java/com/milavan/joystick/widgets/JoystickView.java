package com.milavan.joystick.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.R;
import com.milavan.joystick.entities.CrashWarningEntity;
import com.milavan.joystick.utils.AudioPlayer;
import com.milavan.joystick.utils.DensityUtils;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts the draggable joystick button and turns its offset from the resting position into
 * throttle, brake and steering commands. A countdown starts only when pointer id 1 captures the
 * button. The button springs back while a drag is active and fewer than two fingers remain.
 */
public class JoystickView extends FrameLayout {

    /**
     * Brake level out of 0–100. It is sent when gentle braking starts and when a drag is aborted.
     */
    private final static int GENTLE_BRAKE_START_VALUE = 20;
    private JoystickButtonView childView;
    private final PointF childDefaultPosition = new PointF();
    private ViewDragHelper viewDragHelper;
    private JoystickOperateListener listener;
    private final Rect joystickViewBounds = new Rect();
    private final Rect joystickButtonBounds = new Rect();
    /**
     * Set to 10 dp in pixels in init. A vertical offset below this leaves the drive direction
     * undecided.
     */
    private int VERTICAL_MOVE_THRESHOLD ;

    private Debounce debounce = new Debounce();
    //车头车尾朝向
    private boolean isOperatorFaceToCar = false;
    //手指是否已从操作杆上拿开
    private boolean isOperatorReleased = false;
    //车辆方向
    private AtomicBoolean isDirectionUp = null;
    //是否正在移动车辆
    private boolean isOnOperate = false;
    //是否已触发障碍物守护
    private volatile boolean guardianStatus = false;
    //最后一次操作停止的时间
    private long stopOperateTime;

    public JoystickView(@NonNull Context context) {
        super(context);
        init();
    }

    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JoystickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childView = this.findViewById(R.id.joystick_button_view);
        childView.setEventListener(new JoystickButtonView.EventListener() {
            @Override
            public void onPrepareProgress(int value) {
                if (listener != null){
                    listener.onPrepareProgress(value);
                }
            }

            @Override
            public void onStartOperate() {
                if (listener != null) {
                    listener.onStartOperate();
                }

                if (isDirectionUp == null) {
                    //进入到了Operate阶段，还没有判定方向，说明手指从外部直接拖入操作杆
                    judgeDirection(childView.getLeft(), childView.getTop());
                }
                isOnOperate = true;
                //强制触发一次操作
                computeOperateAction(childView.getLeft(), childView.getTop(), 0, 0);
            }

            @Override
            public void onIdle() {
                if (listener != null && childView.hasOperated()) {
                    // Time since the last stop, clamped so a clock step backwards cannot make it
                    // negative.
                    long settleTime = System.currentTimeMillis() - stopOperateTime;
                    if (settleTime < 0){
                        settleTime = 0;
                    }
                    // Remaining brake time. For example, a stop 300 ms ago gives 700. If more than
                    // 1000 ms have passed, it resets to the full 1000, not 0.
                    long initTime = 1000 - settleTime;
                    if (initTime < 0){
                        initTime = 1000;
                    }
                    // While the guardian is triggered and braking after it is disabled, all
                    // controls are zeroed at once with no braking.
                    if (guardianStatus && !GtJoystick.getLaunchParams().isBrakeAfterGuardianTriggered()){
                        resetAllControlVector();
                        return;
                    }
                    // Gentle braking leaves the timing to the listener, which must run the
                    // callback to zero the controls.
                    if (GtJoystick.getLaunchParams().isBrakeGently()){
                        listener.onBrakeGently(initTime, new Runnable() {
                            @Override
                            public void run() {
                                resetAllControlVector();
                            }
                        });
                    }else {
                        // Otherwise full brake is held for 1000 ms, then all controls are zeroed.
                        listener.onOperateAction(0, 100, 0, false);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetAllControlVector();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onCarDirectionChanged(boolean isFaceToCar) {
                isOperatorFaceToCar = isFaceToCar;
            }

            @Override
            public void onDisableGuardianTemporary() {
                if (listener != null){
                    listener.onDisableGuardianTemporary();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        Rect childViewRect = new Rect();
        childViewRect.top = this.childView.getTop();
        childViewRect.left = this.childView.getLeft();
        childViewRect.right = this.childView.getRight();
        childViewRect.bottom = this.childView.getBottom();
        int pointerCount = event.getPointerCount();
        // The pointer that is lifting is still counted in ACTION_POINTER_UP, so subtract it to get
        // the fingers that remain.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            pointerCount -= 1;
        }

        // && binds tighter than ||. Snap back if fewer than two fingers remain, or if the finger
        // left the button and that is not allowed, but only while dragging or settling.
        if ((pointerCount < 2
                || !childViewRect.contains((int)event.getX(), (int)event.getY())
                && !GtJoystick.getLaunchParams().isAllowPointerOutOfButtonRange())
                && this.viewDragHelper.getViewDragState() != 0) {
            //少于两指按下，或移出操作杆范围，并且处于drag状态，才需要回弹
            markOperateStopped();
            this.viewDragHelper.cancel();
            this.viewDragHelper.smoothSlideViewTo(this.childView, (int) this.childDefaultPosition.x, (int) this.childDefaultPosition.y);
            // Must follow markOperateStopped, because it clears isOnOperate, and the stop time is
            // recorded only while that flag is set.
            this.onReleaseOperate();
        }

        // The button sees touch events only while exactly one finger is down.
        if (pointerCount == 1) {
            this.childView.onPeekTouchEvent(event);
        }

        // Always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The resting position is re-read after every layout, and the button slides back here on
        // release. These bounds set the travel range used by computeOperateAction.
        childDefaultPosition.x = childView.getLeft();
        childDefaultPosition.y = childView.getTop();

        joystickViewBounds.left = 0;
        joystickViewBounds.top = 0;
        joystickViewBounds.right = this.getWidth();
        joystickViewBounds.bottom = this.getHeight();

        joystickButtonBounds.left = childView.getLeft();
        joystickButtonBounds.top = childView.getTop();
        joystickButtonBounds.right = childView.getRight();
        joystickButtonBounds.bottom = childView.getBottom();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Drives the slide-back animation. Each frame's move reaches onViewPositionChanged, so
        // commands keep flowing while the button returns.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private void init() {
        VERTICAL_MOVE_THRESHOLD = DensityUtils.dip2px(getContext(), 10);
        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                if (child == childView) {
                    int state = viewDragHelper.getViewDragState();
                    // Refuse a new capture while dragging or settling, so the held button cannot
                    // be taken over.
                    if (state != ViewDragHelper.STATE_IDLE) {
                        return false;
                    } else {
                        // Only pointer id 1 starts the countdown. Other pointers capture without
                        // resetting direction, and a triggered guardian blocks the start.
                        if (pointerId == 1) {
                            if (guardianStatus) {
                                Toast.makeText(getContext(), "请清除障碍物后重试", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            // A new attempt forgets the previous direction and release state.
                            isDirectionUp = null;
                            isOperatorReleased = false;
                            listener.beforePrepare();
                            childView.lockDirection(false);
                            childView.tryToStartOperate();
                            childView.setBackground(getResources().getDrawable(R.mipmap.img_joystick_pressed));

                            AudioPlayer.getInstance(getContext()).playEffect("audio_operate_countdown.mp3");
                        }
                        return true;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    childView.onIdle();
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                if (releasedChild == childView) {
                    markOperateStopped();
                    //松手，自动还原
                    viewDragHelper.settleCapturedViewAt((int) childDefaultPosition.x, (int) childDefaultPosition.y);
                    // Runs after markOperateStopped for the same ordering reason as in
                    // onTouchEvent.
                    onReleaseOperate();
                } else {
                    super.onViewReleased(releasedChild, xvel, yvel);
                }
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps left within [paddingLeft, width - button width].
                int min = JoystickView.this.getPaddingLeft();
                int max = JoystickView.this.getWidth() - childView.getWidth();
                return Math.min(Math.max(left, min), max);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                int min = JoystickView.this.getPaddingTop();
                int max = JoystickView.this.getHeight() - childView.getHeight();
                return Math.min(Math.max(top, min), max);
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // Fires for finger moves and for every settle frame.
                computeOperateAction(left, top, dx, dy);
            }
        });
    }

    /**
     * Converts a button position into commands. Steering is positive when the button is left of
     * center, and the vertical value is positive above center.
     */
    private void computeOperateAction(int childVIewLeft, int childVIewTop, int dx, int dy) {
        // With the button centred, this is its resting left offset. For example, a view 300 wide
        // and a button 100 wide give 100. Left 50 gives steering 50, and left 200 gives -100.
        final int maxWidth = (joystickViewBounds.width() - joystickButtonBounds.width()) / 2;
        final int maxHeight = (joystickViewBounds.height() - joystickButtonBounds.height()) / 2;
        int offsetV = maxHeight - childVIewTop;
        // Ranges from -1 to 1 when there is no padding, since top is clamped to [0, 2 *
        // maxHeight].
        float verticalPercentage = offsetV * 1.0f / maxHeight;
        int horizontalPercentage = (int) ((maxWidth - childVIewLeft) * 1.0f / maxWidth * 100);

        float steeringDeadAreaRatio = GtJoystick.getLaunchParams().getSteeringDeadAreaRatio();
        if (steeringDeadAreaRatio != 0){
            // Scales the magnitude up and caps it. With ratio 0.2, 40 becomes 50, and 80 or more
            // becomes 100. The sign is restored below, and 0 stays 0.
            int value = (int) (Math.abs(horizontalPercentage) / (1 - steeringDeadAreaRatio));
            if (value > 100){
                value = 100;
            }
            if (horizontalPercentage > 0){
                horizontalPercentage = value;
            }else {
                horizontalPercentage = - value;
            }
        }

        if (isDirectionUp == null && childView.isInOperate()) {
            //操作杆处于operate状态，但是方向未知，需要判定方向
            judgeDirection(childVIewLeft, childVIewTop);
        }

        // Near the vertical center with no direction yet, the button draws as unspecified.
        if (Math.abs(offsetV) <= VERTICAL_MOVE_THRESHOLD && isDirectionUp == null) {
            childView.onMoveDirectionUnspecified(horizontalPercentage, (int) (verticalPercentage * 100));
        } else {
            childView.onDrawMoveDirection(horizontalPercentage, (int) (verticalPercentage * 100));
        }

        int steeringValue = horizontalPercentage;
        // When facing the car, left and right swap.
        if (isOperatorFaceToCar) {
            steeringValue = -horizontalPercentage;
        }

        // Before operation starts, only optional steering is sent, never throttle or brake.
        if (!childView.isInOperate()){
            if (GtJoystick.getLaunchParams().isAllowSteeringBeforeStarting()){
                if (listener != null) {
                    listener.onSteeringActionBeforeStarting(steeringValue);
                }
            }
            return;
        }

        int throttleValue = 0;
        int brakeValue = 0;
        boolean isReverseGear = false;
        // With no direction decided, throttle and brake stay 0 in forward gear.
        if (isDirectionUp == null) {
            //操作开始，但是未有效的方向产生
        } else {
            isReverseGear = isReverseGear();
            if (isDirectionUp.get()) {
                // Maps the vertical value to throttle. Moving with the chosen direction at full
                // offset gives 100, center gives 50, and the opposite end gives 0.
                throttleValue = (int) ((verticalPercentage * 100 + 100) / 2);;
            } else {
                throttleValue = (int) ((- verticalPercentage * 100 + 100) / 2);
            }
            if (GtJoystick.getLaunchParams().isFixedSpeed()){
                throttleValue = 100;
            }
            // After release, throttle is dropped during the slide back and brake 100, or 20 when
            // gentle, is applied instead. Brake is 0 when the guardian is triggered and braking
            // after it is disabled.
            if (isOperatorReleased){
                brakeValue = 100;
                if (GtJoystick.getLaunchParams().isBrakeGently()){
                    brakeValue = GENTLE_BRAKE_START_VALUE;
                }
                throttleValue = 0;
                if (!GtJoystick.getLaunchParams().isBrakeAfterGuardianTriggered() && guardianStatus){
                    brakeValue = 0;
                }
            }
        }


        if (this.listener != null) {
            if (GtJoystick.getLaunchParams().isDebounceEnabled()){
                // The callback takes steering first, unlike feed.
                debounce.feed(throttleValue, brakeValue, steeringValue, isReverseGear, new Debounce.Callback() {
                    @Override
                    public void onChanged(int steering, int throttle, int brake, boolean isReverseGear) {
                        listener.onOperateAction(throttle, brake, steering, isReverseGear);
                    }
                });
            }else {
                listener.onOperateAction(throttleValue, brakeValue, steeringValue, isReverseGear);
            }
        }

    }

    private boolean isReverseGear() {
        // Requires a decided direction. It is reverse when facing the car and the direction is up,
        // or when not facing and the direction is down.
        return isOperatorFaceToCar == isDirectionUp.get();
    }

    private void judgeDirection(int childVIewLeft, int childVIewTop) {
        int maxHeight = (joystickViewBounds.height() - joystickButtonBounds.height()) / 2;

        int offsetV = maxHeight - childVIewTop;
        float verticalPercentage = offsetV * 1.0f / maxHeight;

        int absOffsetV = Math.abs(offsetV);
        // Below the threshold the direction stays undecided, so later calls retry. Exactly at the
        // threshold it decides.
        if (absOffsetV < VERTICAL_MOVE_THRESHOLD) {
            return;
        }

        if (verticalPercentage > 0) {
            //车头朝上
            isDirectionUp = new AtomicBoolean(true);
        } else {
            //车尾朝上
            isDirectionUp = new AtomicBoolean(false);
        }

        // Once decided, the direction stays fixed until the next capture.
        childView.lockDirection(true);
    }

    private void markOperateStopped() {
        // The stop time is kept only while operating, so callers must run this before
        // onReleaseOperate.
        if (isOnOperate()){
            stopOperateTime = System.currentTimeMillis();
        }
    }

    private void onReleaseOperate() {
        isOnOperate = false;
        this.childView.releaseOperate();
        childView.setBackground(getResources().getDrawable(R.mipmap.img_joystick_normal));
        if (this.listener != null) {
            this.listener.onReleaseOperate();
        }
        invalidate();
        // Set last. Later position changes during the slide back then produce braking instead of
        // throttle.
        isOperatorReleased = true;
        AudioPlayer.getInstance(getContext()).stopEffect();
    }

    private void resetAllControlVector() {
        if (this.listener != null) {
            //回零速度和方向向量
            this.listener.onOperateAction(0, 0, 0, false);
        }
    }

    public void showCrashWarning(Collection<CrashWarningEntity> crashInfo){
        childView.crashWarning(crashInfo);
    }

    public void setGuardianStatus(boolean guardianStatus) {
        this.guardianStatus = guardianStatus;
    }

    public void setOperateListener(JoystickOperateListener listener) {
        this.listener = listener;
    }

    public void abort() {
        // Does nothing unless a drag or settle is in progress.
        if (this.viewDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE){
            if (this.listener != null){
                if (isOnOperate()){
                    if (guardianStatus) {
                        if (GtJoystick.getLaunchParams().isBrakeAfterGuardianTriggered()){
                            this.listener.onOperateAction(0, GENTLE_BRAKE_START_VALUE, 0, false);
                        }
                    }else {
                        this.listener.onOperateAction(0, GENTLE_BRAKE_START_VALUE, 0, false);
                    }
                }else {
                    this.resetAllControlVector();
                }
            }
            // Must come before onReleaseOperate, which clears isOnOperate.
            markOperateStopped();
            this.viewDragHelper.abort();
            this.onReleaseOperate();
        }
    }

    public boolean isOnOperate() {
        return isOnOperate;
    }

    private static class Debounce {

        /**
         * Read once when the class initialises, so later changes to the launch params are not
         * seen.
         */
        private final static int BOUNCE_GAP = GtJoystick.getLaunchParams().getDebounceStepLength();
        int lastSteering = 0;
        int lastThrottle = 0;
        int lastBrake = 0;
        boolean lastIsReverseGear = false;

        public Debounce() {
        }

        public void feed(int throttle, int brake, int steering, boolean isReverseGear, Callback callback) {

            int sgap = Math.abs(steering - lastSteering);
            int tgap = Math.abs(throttle - lastThrottle);
            int bkgap = Math.abs(brake - lastBrake);

            // Emits only on a real change. With a gap of 5, steering moving from 10 to 13 is
            // dropped, and 10 to 15 is sent. The last values update only on emit, so drift is
            // measured from the last sent value. All-zero is always forwarded.
            if (sgap >= BOUNCE_GAP
                    || tgap >= BOUNCE_GAP
                    || bkgap >= BOUNCE_GAP
                    || lastIsReverseGear != isReverseGear
                    || (steering == 0 && throttle == 0 && brake == 0) /*松开操作杆后，立即更新控制量*/) {
                lastSteering = steering;
                lastThrottle = throttle;
                lastBrake = brake;
                lastIsReverseGear = isReverseGear;
                callback.onChanged(steering, throttle, brake, isReverseGear);
            }
        }

        interface Callback {
            void onChanged(int steering, int throttle, int brake, boolean isReverseGear);
        }
    }

    public interface JoystickOperateListener {

        /**
         * 即将进入倒计时
         */
        void beforePrepare();

        /**
         * 准备阶段
         *
         * @param value 准备进度
         */
        void onPrepareProgress(int value);

        /**
         * 已经开始操作
         */
        void onStartOperate();

        /**
         * 操作指令
         *
         * @param throttle  0 ～ 100
         * @param brake     0 ～ 100
         * @param steering  -100 ～ 100
         * @param isReverse
         */
        void onOperateAction(int throttle, int brake, int steering, boolean isReverse);

        /**
         * 开始操作前偏转
         *
         * @param steering
         */
        void onSteeringActionBeforeStarting(int steering);

        /**
         * 释放操作杆
         */
        void onReleaseOperate();

        /**
         * 临时关闭守护模式
         */
        void onDisableGuardianTemporary();

        /**
         * 缓刹车
         */
        void onBrakeGently(long initTime, Runnable onFinishedCallback);

    }

}
