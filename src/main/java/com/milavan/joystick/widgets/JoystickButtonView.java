/*
 * Drives a joystick button overlay: a hold-to-arm countdown, a car-facing toggle, direction sector
 * images and crash-warning layers. tryToStartOperate starts a CountDownTimer that reports
 * countdown steps to the EventListener; when the timer finishes, the view is marked as operating
 * and a looping vibration starts. releaseOperate stops the timer and the vibration, and onIdle
 * clears the images and the operating flag. The facing flag, toggled by tapping the car image,
 * decides which warning images crashWarning loads and how tapped warning regions are remapped
 * before the guardian check. Child views are found in onFinishInflate, so methods that touch them
 * need inflation first.
 */
package com.milavan.joystick.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.milavan.joystick.R;
import com.milavan.joystick.entities.CrashWarningEntity;
import com.milavan.joystick.enums.CrashWarningEnum;
import com.milavan.joystick.utils.CrashWarningImageResources;
import com.milavan.joystick.utils.DirectionImageResources;
import com.milavan.joystick.utils.GuardianLogsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class JoystickButtonView extends FrameLayout {

    /**
     * A single listener is set through setEventListener. Without one, the timer's finish step does
     * nothing at all, and onIdle leaves hasOperated unchanged.
     */
    interface EventListener {
        void onPrepareProgress(int countDown);

        void onIdle();

        void onStartOperate();

        void onDisableGuardianTemporary();

        void onCarDirectionChanged(boolean isFaceToCar);
    }


    /**
     * The 1650 ms total holds exactly three 550 ms intervals.
     */
    private static final long PREPARE_PROGRESS_TIME = 1650;
    private static final int PREPARE_COUNTDOWN_INTERVAL = 550;

    private EventListener prepareProgressListener;

    private ImageView imgCarDirection;
    private ImageView imgCarDirectionTop;
    private ImageView imgCarDirectionBottom;
    private LayerImageView crashWarningView;

    private CountDownTimer countDownTimer;

    private Vibrator vibrator;
    /**
     * inOperate is true from the timer's finish until onIdle. inPrepareProgress is true from
     * tryToStartOperate until the finish or releaseOperate.
     */
    private AtomicBoolean inOperate = new AtomicBoolean(false);
    private volatile boolean inPrepareProgress = false;

    /**
     * Reset to 4 on each start. Every tick reports decrementAndGet, so the first tick reports 3.
     */
    private AtomicInteger countDown = new AtomicInteger(0);

    private boolean isFaceToCar = false;
    /**
     * Set when the countdown finishes and reset by onIdle only when a listener exists; read
     * through hasOperated().
     */
    private boolean hasOperated = false;

    /**
     * 标记方向图标扇形是否锁死，不能通过手势滑动来控制
     */
    private boolean isDirectionLocked = false;
    /**
     * True selects the bottom sector image and false the top one. While the direction is locked,
     * it keeps the value from the last unlocked move.
     */
    private boolean isDirectionCloseToOperator = true;

    public JoystickButtonView(Context context) {
        super(context);
        init();
    }

    public JoystickButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JoystickButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        countDownTimer = new CountDownTimer(PREPARE_PROGRESS_TIME, PREPARE_COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (prepareProgressListener != null) {
                    prepareProgressListener.onPrepareProgress(countDown.decrementAndGet());
                }
            }

            @Override
            public void onFinish() {
                // Without a listener, inOperate stays false and inPrepareProgress stays true, so
                // later tryToStartOperate calls return early until releaseOperate runs.
                if (prepareProgressListener != null) {
                    inOperate.set(true);
                    inPrepareProgress = false;
                    hasOperated = true;
                    vibrateNormally();
                    prepareProgressListener.onStartOperate();
                }
            }
        };
    }

    /**
     * Region 0 (the car body) stays 0. When not facing the car, indices 1 to 4 and 5 to 8 swap
     * halves, so 2 becomes 6 and 7 becomes 3; any other index maps to 0.
     */
    private int mapIndexWithDirection(int regionIndex) {
        if (isFaceToCar) {
            //车前区域，不进行转换
            return regionIndex;
        } else {
            int turnIndex = 0;
            if (regionIndex == 0) {
                //车身，不进行转换
                return turnIndex;
            } else if (regionIndex >= 1 && regionIndex <= 4) {
                turnIndex = regionIndex + 4;
            } else if (regionIndex >= 5 && regionIndex <= 8) {
                turnIndex = regionIndex - 4;
            }
            return turnIndex;
        }
    }

    private Set<Integer> guardianPositionsSet = new HashSet<>();

    private void onAreaRegionClick(int index) {
        "onAreaRegionClick: ".concat(String.valueOf(index));
        // If position 0 is guarded, a tap on any region asks the listener to disable the guardian
        // temporarily; otherwise only a tap on a guarded index does.
        if (guardianPositionsSet.contains(index) || guardianPositionsSet.contains(0)) {
            //不需要看index是车身还是轮胎，只要在guardianPositionSet内的都触发临时关闭防护回调
            if (prepareProgressListener != null) {
                prepareProgressListener.onDisableGuardianTemporary();
            }
        }
    }

    private void vibrateCrash() {
    }

    private void vibrateNormally() {
        // Repeat index 0 makes the pattern (100 ms off, 30 ms on) loop until vibrator.cancel,
        // which releaseOperate calls.
        vibrator.vibrate(new long[]{100, 30}, 0);
    }

    public void crashWarning(Collection<CrashWarningEntity> warningList) {
        // The guardian set is rebuilt from scratch on every call, so positions missing from the
        // latest list stop triggering.
        guardianPositionsSet.clear();
        List<Drawable> drawableList = new ArrayList<>();
        if (warningList.size() > 0) {
            for (CrashWarningEntity warningEntity : warningList) {
                // The image choice depends on isFaceToCar at call time. Toggling the direction
                // changes the warning images only on the next crashWarning call.
                drawableList.add(getResources().getDrawable(CrashWarningImageResources.getRes(isFaceToCar, warningEntity.position, warningEntity.type)));
                if (warningEntity.type == CrashWarningEnum.GUARDIAN) {
                    guardianPositionsSet.add(warningEntity.position);
                }
            }
        } else {
            // An empty list still passes one placeholder drawable, so the layer view always
            // receives at least one layer.
            drawableList.add(getResources().getDrawable(CrashWarningImageResources.placeholder));
        }

        crashWarningView.showAllLayer(drawableList.toArray(new Drawable[drawableList.size()]));
    }


    public boolean hasOperated() {
        return hasOperated;
    }

    /**
     * 判断当前是否处于操作阶段
     *
     * @return true 处于操作阶段
     */
    public boolean isInOperate() {
        return inOperate.get();
    }

    public void lockDirection(boolean lockState) {
        isDirectionLocked = lockState;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    void onDrawMoveDirection(int steeringRadians, int directionRadians) {
        // When unlocked, the sector side follows the sign, and a negative directionRadians selects
        // the bottom image. When locked, the side stays as last set and a zero directionRadians is
        // passed to the image lookup as 1.
        if (!isDirectionLocked) {
            isDirectionCloseToOperator = directionRadians < 0;
        } else {
            if (directionRadians == 0) {
                directionRadians = 1;
            }
        }

        // One sector image is shown, and the other is given a placeholder and hidden, so the two
        // never appear at once.
        if (isDirectionCloseToOperator) {
            imgCarDirectionTop.setImageResource(DirectionImageResources.getPlaceholder());
            imgCarDirectionTop.setVisibility(INVISIBLE);
            imgCarDirectionBottom.setImageResource(DirectionImageResources.getImageBySteering(true, steeringRadians, directionRadians));
            imgCarDirectionBottom.setVisibility(VISIBLE);
        } else {
            imgCarDirectionBottom.setImageResource(DirectionImageResources.getPlaceholder());
            imgCarDirectionBottom.setVisibility(INVISIBLE);
            imgCarDirectionTop.setImageResource(DirectionImageResources.getImageBySteering(false, steeringRadians, directionRadians));
            imgCarDirectionTop.setVisibility(VISIBLE);
        }
    }

    void onMoveDirectionUnspecified(int steeringRadians, int directionRadians) {
        if (!isDirectionLocked) {
            // The side is still tracked while unlocked, so the next drawn move uses it; both
            // images are hidden either way.
            isDirectionCloseToOperator = directionRadians < 0;
        }

        imgCarDirectionTop.setImageResource(DirectionImageResources.getPlaceholder());
        imgCarDirectionTop.setVisibility(INVISIBLE);
        imgCarDirectionBottom.setImageResource(DirectionImageResources.getPlaceholder());
        imgCarDirectionBottom.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imgCarDirection = findViewById(R.id.img_car_direction);
        imgCarDirection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is picked from the value before the flip, so a view that was facing
                // the car switches to the backward image.
                if (isFaceToCar) {
                    imgCarDirection.setImageResource(R.mipmap.img_car_backward);
                } else {
                    imgCarDirection.setImageResource(R.mipmap.img_car_forward);
                }
                isFaceToCar = !isFaceToCar;

                // The logging helper and the listener both receive the new value.
                GuardianLogsHelper.onDirectionChanged(isFaceToCar);

                if (prepareProgressListener != null) {
                    prepareProgressListener.onCarDirectionChanged(isFaceToCar);
                }

            }
        });
        imgCarDirectionTop = findViewById(R.id.img_car_direction_top);
        imgCarDirectionBottom = findViewById(R.id.img_car_direction_bottom);
        crashWarningView = findViewById(R.id.img_crash_warning);
        // Region taps arrive through onRegionClick and are remapped by facing direction before the
        // guardian check.
        crashWarningView.setTrackClick(true);
        crashWarningView.setOnRegionClickListener(new LayerImageView.OnRegionClickListener() {
            @Override
            public void onRegionClick(int index) {
                //根据是否翻转调整index
                index = mapIndexWithDirection(index);
                onAreaRegionClick(index);
            }
        });
    }

    /**
     * Unlike the move methods, which use placeholders, this clears both images to null.
     */
    public void onIdle() {
        imgCarDirectionTop.setImageDrawable(null);
        imgCarDirectionTop.setVisibility(INVISIBLE);

        imgCarDirectionBottom.setImageDrawable(null);
        imgCarDirectionBottom.setVisibility(INVISIBLE);

        inOperate.set(false);

        if (prepareProgressListener != null) {
            prepareProgressListener.onIdle();
            // hasOperated is reset only when a listener is set, while inOperate is cleared in
            // every case.
            hasOperated = false;
        }
    }

    public void onPeekTouchEvent(MotionEvent motionEvent) {
        // Forwards each touch to the warning layer view, which handles the region taps.
        crashWarningView.onPeekTouchEvent(motionEvent);
    }


    /**
     * Cancels a running countdown and stops the looping vibration. It leaves inOperate unchanged;
     * onIdle clears that flag.
     */
    public void releaseOperate() {
        inPrepareProgress = false;
        countDownTimer.cancel();
        vibrator.cancel();
    }

    public void setEventListener(EventListener listener) {
        this.prepareProgressListener = listener;
    }

    public void tryToStartOperate() {
        // Calls made while the countdown runs are ignored, so the timer is not restarted
        // mid-count. This check does not look at inOperate.
        if (inPrepareProgress) {
            return;
        }

        inPrepareProgress = true;

        countDown.set(4);
        countDownTimer.start();
    }
}
