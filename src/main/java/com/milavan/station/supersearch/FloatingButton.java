/*
 * A draggable overlay button that adds itself to the activity's window manager when constructed
 * and starts hidden until show() is called. When collapsed it shows a switch icon. A tap expands a
 * container with search and help entries, and a countdown collapses it again. Dragging moves the
 * window with the finger, and releasing snaps it to the right edge. The resulting position goes
 * into static fields shared by every instance, so a new button reopens at the last spot. destroy()
 * cancels the countdown and removes the window.
 */
package com.milavan.station.supersearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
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

import com.milavan.station.core.R;

/***
 * 悬浮窗
 */
public class FloatingButton extends FrameLayout {

    /**
     * Milliseconds the expanded container stays open after the last expand. It is checked once a
     * second, so with callbacks landing on time it collapses at the third check, about 3 s after
     * the tap.
     */
    private static final long INTERVAL = 3000L;
    /**
     * Edge selectors for updateViewPosition(int): LEFT and RIGHT set x, TOP and BOTTOM set y.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BOTTOM = 4;
    /**
     * 屏幕宽度和高度
     */
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private final TextView mTvSuperSearch;
    private final TextView mTvSuperHelp;
    private final ImageView mIvSwitch;
    private final LinearLayout mLlContainer;
    /**
     * Nominal button size in pixels from dpi(). It drives vertical centring, the drag threshold (a
     * third of it) and the bottom snap position.
     */
    private final int mSizeDpi;

    private OnFloatingButtonClickListener mOnButtonClickListener;

    public interface OnFloatingButtonClickListener {

        void onSearchClick(View view);

        void onHelpClick(View view);
    }

    private final Runnable mRunnableCountdown = new Runnable() {
        @Override
        public void run() {
            // Collapses and stops once INTERVAL has passed since mLastShowTime, otherwise re-posts
            // itself for another check in one second.
            if (System.currentTimeMillis() - mLastShowTime >= INTERVAL) {
                setContainerVisible(false);
                removeCallbacks(mRunnableCountdown);
            } else {
                postDelayed(mRunnableCountdown, 1000L);
            }
        }
    };



    //view触摸起点距左边距
    private float mTouchStartX;
    //view触摸起点距上边距
    private float mTouchStartY;

    //触摸点在屏幕上的坐标
    private float mRawX;
    private float mRawY;

    private boolean mIsScroll;  //是否拖拽

    /**
     * Time of the last expand, written on a collapsed tap and read by the countdown.
     */
    private long mLastShowTime;
    /**
     * A value of -1 means no saved position. Both fields are static and shared by all instances,
     * and they are written only when a drag ends.
     */
    public static int sCurrentPosX = -1;
    public static int sCurrentPosY = -1;

    public FloatingButton(Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_float_super_search, this);
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //以屏幕左上角为原点，设置x、y初始值，相对于gravity
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mSizeDpi = dpi(metrics.densityDpi);
        //设置LayoutParam
        this.mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // Not focusable, so key input keeps going to the window behind while this window still
        // gets touches.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Saved coordinates win. Otherwise x starts at the screen width and y is centred, e.g.
        // height 1920 and size 180 give (1920 - 180) >> 1 = 870.
        if (sCurrentPosX != -1){
            mLayoutParams.x = sCurrentPosX;
        }else{
            mLayoutParams.x = mScreenWidth;
        }
        if (sCurrentPosY != -1){
            mLayoutParams.y = sCurrentPosY;
        }else{
            mLayoutParams.y = (mScreenHeight - mSizeDpi) >> 1;
        }
        // The window is attached before the children are looked up, which works because inflate
        // has already added them to this view.
        mWindowManager.addView(this, mLayoutParams);

        mTvSuperSearch = (TextView) findViewById(R.id.tv_super_search);
        mTvSuperHelp = findViewById(R.id.tv_super_help);
        mIvSwitch = (ImageView) findViewById(R.id.iv_switch);
        mLlContainer = findViewById(R.id.ll_container);

        // On API level M and below the help entry is removed, so only search remains in the
        // container.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            mTvSuperHelp.setVisibility(View.GONE);
        }
        // The button starts invisible even though its window is attached.
        hide();
    }

    /**
     * Maps the density bucket to a size. Up to medium gives 48, above xhigh gives 180, and
     * everything else keeps the default 96. For example, 480 dpi gives 180 and 240 dpi (high)
     * gives 96.
     */
    private int dpi(int density) {
        int dpi = 96;
        if (density <= DisplayMetrics.DENSITY_LOW) {
            dpi = 48;
        } else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
            dpi = 48;
        } else if (density > DisplayMetrics.DENSITY_HIGH
                && density <= DisplayMetrics.DENSITY_XHIGH) {
            dpi = 96;
        } else if (density > DisplayMetrics.DENSITY_XHIGH) {
            dpi = 180;
        }
        return dpi;
    }


    private void autoView() {
        this.updateViewPosition(RIGHT);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds, edges included, using
     * its measured size.
     */
    private boolean isInTargetViewClickArea(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (x >= location[0] && x <= location[0] + view.getMeasuredWidth()
                && y >= location[1] && y <= location[1] + view.getMeasuredHeight()) {
            return true;
        }
        return false;
    }

    /**
     * The container and the switch icon are mutually exclusive: exactly one of them is visible.
     */
    private void setContainerVisible(boolean isShow) {
        mLlContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvSwitch.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * The countdown is removed first so it cannot touch a view that is no longer in the window.
     */
    public void destroy() {
        hide();
        this.removeCallbacks(mRunnableCountdown);
        mWindowManager.removeViewImmediate(this);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are stored for every event so updateViewPosition() sees the
        // current finger position.
        mRawX = event.getRawX();
        mRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch offset inside the view, which keeps the same point under the finger
                // while dragging.
                this.mTouchStartX = event.getX();
                this.mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every move follows the finger without re-checking the
                // threshold.
                if (mIsScroll) {
                    updateViewPosition();
                    mIsScroll = true;
                    break;
                }
                // A drag starts only after moving more than a third of mSizeDpi on either axis,
                // e.g. 60 px when the size is 180.
                if (Math.abs(this.mTouchStartX - event.getX()) > mSizeDpi / 3f
                        || Math.abs(this.mTouchStartY - event.getY()) > mSizeDpi / 3f) {
                    updateViewPosition();
                    mIsScroll = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending a drag snaps the window to the right edge and saves the position.
                if (mIsScroll) {
                    autoView();
                }
                mIsScroll = false;
                // A tap means less than 5 px of movement on both axes since DOWN. Taps, expansion
                // included, are handled only while a listener is set.
                if (null != mOnButtonClickListener) {
                    if (Math.abs(this.mTouchStartX - event.getX()) < 5.0f
                            && Math.abs(this.mTouchStartY - event.getY()) < 5.f) {
                        // Collapsed: expand and start the once-a-second countdown from now.
                        if (mIvSwitch.getVisibility() == View.VISIBLE) {
                            setContainerVisible(true);
                            mLastShowTime = System.currentTimeMillis();
                            postDelayed(mRunnableCountdown, 1000L);
                        } else {
                            // Expanded: a tap inside the search text goes to search, and anywhere
                            // else goes to help.
                            if (isInTargetViewClickArea(mTvSuperSearch, event.getRawX(),
                                    event.getRawY())) {
                                mOnButtonClickListener.onSearchClick(this);
                            } else {
                                mOnButtonClickListener.onHelpClick(this);
                            }
                        }
                    }
                }
                // The stored offsets are cleared after each gesture.
                mTouchStartY = mTouchStartX = 0.0f;
                break;
        }
        // Returning true consumes every event, so this view keeps receiving the rest of each
        // gesture.
        super.onTouchEvent(event);
        return true;
    }

    /***
     * 显示悬浮框
     */
    public void show() {
        // Returns early when the view is already shown.
        if (isShown()) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Moves the window so the finger keeps its offset inside the view. The position is not saved
     * here; that happens only in updateViewPosition(int) on release.
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mLayoutParams.x = (int) (mRawX - this.mTouchStartX);
        // y is also shifted up by one twenty-fifth of the screen height using integer division,
        // e.g. 1920 / 25 = 76 px.
        mLayoutParams.y = (int) (mRawY - mTouchStartY - (mScreenHeight / 25));
        mWindowManager.updateViewLayout(this, mLayoutParams);  //刷新显示
    }

    /**
     * Reapplies the shared static position. x falls back to the right edge and y to the vertical
     * centre when no position has been saved.
     */
    public void updateViewPositionManually(){
        if (sCurrentPosX != -1){
            mLayoutParams.x = sCurrentPosX;
        }else{
            mLayoutParams.x = mScreenWidth;
        }
        if (sCurrentPosY != -1){
            mLayoutParams.y = sCurrentPosY;
        }else{
            mLayoutParams.y = (mScreenHeight - mSizeDpi) >> 1;
        }

        // Needs the view to still be added to the window manager, so call it before destroy().
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    /**
     * Applies one edge and then records both coordinates in the shared statics. After a drag,
     * RIGHT sets x to the screen width while y keeps the dragged value.
     */
    private void updateViewPosition(int index) {
        switch (index) {
            case LEFT:
                mLayoutParams.x = 0;
                break;
            case RIGHT:
                mLayoutParams.x = mScreenWidth;
                break;
            case TOP:
                mLayoutParams.y = 0;
                break;
            case BOTTOM:
                mLayoutParams.y = mScreenHeight - mSizeDpi;
                break;
            default:
                break;
        }
        // 记录悬浮窗的位置
        sCurrentPosX = mLayoutParams.x;
        sCurrentPosY = mLayoutParams.y;
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    /**
     * A null listener turns off all tap handling, including expanding the container.
     */
    public void setOnButtonClickListener(OnFloatingButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

}
