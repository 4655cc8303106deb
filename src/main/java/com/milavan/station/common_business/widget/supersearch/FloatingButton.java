/*
 * A draggable floating button that lives in its own application window through the WindowManager,
 * not in the activity's view tree. The constructor measures the screen and picks a ball size by
 * density. It adds the window at the saved position, or at the right edge and vertically centred,
 * and then hides it, so show() makes it appear and destroy() removes the window. onTouchEvent
 * sorts gestures into drags and taps. A drag moves the window and then docks it right; a tap
 * expands the panel, or sends a search or help callback. The static position fields are shared by
 * all instances.
 */
package com.milavan.station.common_business.widget.supersearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.milavan.station.common_business.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;

import app.util.DeviceFeatureHelper;

/**
 * 悬浮球视图
 * 静态字段记录悬浮球上一次拖拽后的坐标。
 */
public class FloatingButton extends FrameLayout {

    /**
     * 停留在左侧X坐标
     */
    private static final int LEFT = 0;
    /**
     * 停留在右侧X坐标
     */
    private static final int RIGHT = 1;
    /**
     * 停留在顶部Y坐标
     */
    private static final int TOP = 3;
    /**
     * 停留在底部Y坐标
     */
    private static final int BOTTOM = 4;
    /**
     * Milliseconds the expanded panel stays open before the countdown collapses it back to the
     * switch icon.
     */
    private static final long INTERVAL = 3000;
    // 当前控件X坐标
    public static int sCurrentPosX = -1;
    // 当前控件Y坐标
    public static int sCurrentPosY = -1;
    private final WindowManager mWindowManager;
    //屏幕宽高
    private final int mScreenWidth;
    private final int mScreenHeight;
    // 悬浮球高宽
    private final int mSizeDpi;
    // 悬浮球布局参数
    private final WindowManager.LayoutParams mLayoutParams;
    /**
     * Children of the inflated layout: the two action labels, the collapsed switch icon, and the
     * panel that holds the labels.
     */
    private final TextView mTvSuperSearch;
    private final TextView mTvSuperHelp;
    private final ImageView mIvSwitch;
    private final LinearLayout mLlContainer;
    /**
     * 控制是否是滑动事件
     */
    private boolean mIsScroll;
    /**
     * View-local point from ACTION_DOWN, kept so a drag preserves the finger's offset inside the
     * ball; reset to 0 on every ACTION_UP.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    //移动中的坐标
    private float mRawX;
    private float mRawY;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Time the panel was last expanded; the countdown measures against it.
     */
    private long mLastShowTime;
    /**
     * Checks once a second while the panel is open: once 3000 ms have passed since mLastShowTime
     * it collapses the panel and stops, otherwise it reposts itself. Example: opened at t=0, the
     * checks at 1000 and 2000 repost and the one at 3000 collapses.
     */
    private final Runnable mRunnableCountdown = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - mLastShowTime >= INTERVAL) {
                setContainerVisible(false);
                removeCallbacks(mRunnableCountdown);
            } else {
                postDelayed(mRunnableCountdown, 1000);
            }
        }
    };

    public FloatingButton(final Activity activity) {
        super(activity);
        // Inflating into this first is what lets the findViewById calls below resolve.
        LayoutInflater.from(activity).inflate(R.layout.view_float_super_search, this);
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 初始化视图的载入点
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is read once here; docking and centring later use these fixed values.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // 视图宽 = 高 = 悬浮球大小，按屏幕密度选取
        int densityDpi = dm.densityDpi;
        // Comparisons are strict: up to 160 dpi gives 48, above 160 up to 320 gives 96, above 320
        // gives 180. Example: a 480 dpi screen gets 180 and a 320 dpi screen gets 96. The result
        // is used as a pixel length for the drag threshold and bottom docking.
        int dpi = 48;
        if (densityDpi > DisplayMetrics.DENSITY_LOW) {
            //mdpi 及以上
            dpi = 48;
            if (densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
                //hdpi 及以上
                dpi = 96;
                if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
                    //xxhdpi 及以上
                    dpi = 180;
                }
            }
        }
        mSizeDpi = dpi;
        // 初始化视图坐标
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // -1 in the static fields means nothing has been saved yet, so x falls back to the screen
        // width and y to the vertical centre.
        if (sCurrentPosX != -1) {
            mLayoutParams.x = sCurrentPosX;
        } else {
            mLayoutParams.x = mScreenWidth;
        }
        if (sCurrentPosY != -1) {
            mLayoutParams.y = sCurrentPosY;
        } else {
            // Shift binds looser than minus, so this is (height - size) / 2. Example: 1920 - 96 =
            // 1824, shifted once gives 912.
            mLayoutParams.y = mScreenHeight - mSizeDpi >> 1;
        }
        // The window stays attached from here until destroy(), even while the view is hidden.
        mWindowManager.addView(this, mLayoutParams);
        // 界面初始化
        mTvSuperSearch = findViewById(R.id.tv_super_search);
        mTvSuperHelp = findViewById(R.id.tv_super_help);
        mIvSwitch = findViewById(R.id.iv_switch);
        mLlContainer = findViewById(R.id.ll_container);
        // On API 23 and below the help label is never shown.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            mTvSuperHelp.setVisibility(GONE);
        }
        // The debug entry appears only when debug is enabled; its click navigates and stores the
        // hosting activity in RuntimeGlobals.preActivity.
        if (DeviceFeatureHelper.isDebugEnabled(getContext())) {
            View tvDebug = findViewById(R.id.tv_debug_tool);
            tvDebug.setVisibility(VISIBLE);
            tvDebug.setOnClickListener(v -> {
                Nav.from(getContext()).toUri("http://milavan.com/mock");
                // 记录跳转前所在的页面
                RuntimeGlobals.preActivity = activity;
            });
        }
        // Starts hidden; callers must call show().
        hide();
    }

    /**
     * 悬浮球自动吸附到屏幕右侧。
     */
    private void autoView() {
        updateViewPosition(RIGHT);
    }

    /**
     * Hit test in screen coordinates against the measured size, edges included; called with the
     * event's raw coordinates on ACTION_UP.
     */
    private boolean isInTargetViewClickArea(View targetView, float clickX, float clickY) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        return clickX >= location[0] && clickX <= location[0] + targetView.getMeasuredWidth()
                && clickY >= location[1] && clickY <= (location[1] + targetView.getMeasuredHeight());
    }

    /**
     * Panel and switch icon always have opposite visibility.
     */
    private void setContainerVisible(boolean visible) {
        mLlContainer.setVisibility(visible ? VISIBLE : GONE);
        mIvSwitch.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Stops the countdown and detaches the window; to show the button again, create a new
        // instance.
        hide();
        removeCallbacks(mRunnableCountdown);
        mWindowManager.removeViewImmediate(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * @param event 当触摸事件发生时响应
     * @return 处理触摸逻辑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are stored for every action so updateViewPosition() can place the
        // window under the finger.
        mRawX = event.getRawX();
        mRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging has started every move follows the finger; before that a move must
                // go past a third of mSizeDpi on either axis. Example: with mSizeDpi 96 the
                // threshold is 32 px.
                if (mIsScroll) {
                    // 此处如果是滑动事件则直接跟着手移动即可
                    updateViewPosition();
                    mIsScroll = true;
                } else if (Math.abs(mTouchStartX - event.getX()) > mSizeDpi / 3f
                        || Math.abs(mTouchStartY - event.getY()) > mSizeDpi / 3f) {
                    // 如果发生位移超过控件大小1/3则认为发生了滑动
                    updateViewPosition();
                    mIsScroll = true;
                }
                break;
            // A drag docks to the right edge. With no drag, movement under 5 px on both axes
            // counts as a tap, but only if a listener is set.
            case MotionEvent.ACTION_UP:
                // 此处应做两件事，自动吸边和简单的控件点击处理
                if (mIsScroll) {
                    autoView();
                }
                // 如果手抬起的位置与按下位置距离非常小，则认为用户在点击
                if (!mIsScroll && mOnButtonClickListener != null && Math.abs(mTouchStartX - event.getX()) < 5
                        && Math.abs(mTouchStartY - event.getY()) < 5) {
                    // The first tap on the collapsed ball only expands the panel and starts the
                    // countdown; it also refreshes the help label when RuntimeGlobals holds text.
                    // Only taps on the open panel reach the listener, and any point outside the
                    // search label counts as help.
                    if (mIvSwitch.getVisibility() == VISIBLE) {
                        if (mTvSuperHelp != null && !TextUtils.isEmpty(RuntimeGlobals.aiAssistantButtonText)) {
                            mTvSuperHelp.setText(RuntimeGlobals.aiAssistantButtonText);
                            mTvSuperHelp.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.icon_super_ai), null, null);
                        }
                        setContainerVisible(true);
                        mLastShowTime = System.currentTimeMillis();
                        postDelayed(mRunnableCountdown, 1000);
                    } else if (isInTargetViewClickArea(mTvSuperSearch, event.getRawX(), event.getRawY())) {
                        mOnButtonClickListener.onSearchClick(this);
                    } else {
                        mOnButtonClickListener.onHelpClick(this);
                    }
                }
                mIsScroll = false;
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP keep arriving here.
        super.onTouchEvent(event);
        return true;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * 手动更新view 的位置
     */
    public void updateViewPositionManually() {
        // Reapplies the shared saved position, with the same right-edge and centred fallback as
        // the constructor.
        mLayoutParams.x = sCurrentPosX != -1 ? sCurrentPosX : mScreenWidth;
        if (sCurrentPosY != -1) {
            mLayoutParams.y = sCurrentPosY;
        } else {
            mLayoutParams.y = mScreenHeight - mSizeDpi >> 1;
        }
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    /**
     * 更新View的位置
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        mLayoutParams.x = (int) (mRawX - mTouchStartX);
        // x keeps the finger's offset from the ball's left edge; y also subtracts a 25th of the
        // screen height. Example: rawY 1000, touch y 40 and height 1920 give 1000 - 40 - 76 = 884.
        // These values are not saved until the ball docks.
        mLayoutParams.y = (int) (mRawY - mTouchStartY - mScreenHeight / 25);
        // 手指移动的时候更新小悬浮球的位置
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    /**
     * 停靠到指定的边，记录坐标并更新视图
     */
    private void updateViewPosition(int direction) {
        // LEFT and RIGHT set only x, and TOP and BOTTOM set only y, so the other axis keeps its
        // dragged value. Only RIGHT is requested, via autoView().
        switch (direction) {
            case LEFT:
                mLayoutParams.x = 0;
                break;
            case TOP:
                mLayoutParams.y = 0;
                break;
            case RIGHT:
                mLayoutParams.x = mScreenWidth;
                break;
            case BOTTOM:
                mLayoutParams.y = mScreenHeight - mSizeDpi;
                break;
            default:
                break;
        }
        // Docking is the only place the shared position is saved; later instances and
        // updateViewPositionManually() reuse it.
        sCurrentPosX = mLayoutParams.x;
        sCurrentPosY = mLayoutParams.y;
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    public interface OnButtonClickListener {
        void onSearchClick(View view);

        void onHelpClick(View view);
    }
}
