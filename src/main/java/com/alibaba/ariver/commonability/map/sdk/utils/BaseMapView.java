/*
 * Hosts a map SDK view inside a FrameLayout and adapts it to the page. The constructors pick which
 * MapSDK to use, time the subclass's onCreateMapView, and replace the content with an error text
 * if creation throws. On the first attach to a window, the creation time and a render event are
 * logged. Lifecycle calls and child-view calls go to mSDKNode whenever it is set. The view can
 * also clamp its measured size to the window's decor view and record press state for gesture
 * detection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DisplayMetricsDetector")
public abstract class BaseMapView extends FrameLayout implements IMapSDKNode<IMapView>, MapSDKContext {

    private static final String TAG = "BaseMapView";
    /**
     * Not assigned in this class. While it is null, each forwarding method below does nothing or
     * returns 0 or null.
     */
    protected IMapView mSDKNode;
    /**
     * Wrapper built lazily by getMap and reused after that.
     */
    protected RVAMap mAMap;
    protected MapSDK mMapSDK;

    /**
     * Both timestamps are taken around onCreateMapView in init. Their difference is logged as the
     * creation time on the first attach.
     */
    protected long mCreateBeginTime;
    protected long mCreateEndTime;
    /**
     * Set only when onCreateMapView throws. It also selects mapCode "2" instead of "1" in the
     * render event.
     */
    protected boolean mCreateMapFailed;
    /**
     * Guards onAttachedToWindow so the creation logs are sent once, even if the view is detached
     * and attached again.
     */
    private boolean mCreateMapTracked;

    /**
     * 是否适配屏幕大小
     */
    private boolean mMatchScreenSize;

    /**
     * Updated by dispatchTouchEvent only while mDetectGesture is true. Otherwise they keep their
     * last values.
     */
    protected boolean mPressed;
    protected long mPressedTime;
    protected boolean mDetectGesture;

    /**
     * Set only by the options constructor, before init runs, so that init can take the SDK from
     * it.
     */
    protected RVAMapOptions mMapOptions;


    public BaseMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because init runs inside this constructor, onCreateMapView executes before any subclass
     * field initializers or subclass constructor bodies.
     */
    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // An SDK from the options wins. Otherwise the process-wide choice from RVMapSDKUtils is
        // used, which may also trigger class detection and map initialization.
        if (mMapSDK == null) {
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
            } else {
                mMapSDK = RVMapSDKUtils.getCurrentSDK();
            }
        }
        mCreateBeginTime = System.currentTimeMillis();
        try {
            // Any Throwable is caught here, so a failed map creation never escapes the
            // constructor. The view shows an error message instead.
            onCreateMapView(context, attrs, defStyleAttr);
        } catch (Throwable t) {
            mCreateMapFailed = true;
            RVLogger.e(TAG, t);
            showMapErrorMessage();
        }
        mCreateEndTime = System.currentTimeMillis();
    }

    /**
     * mMapOptions must be assigned before init, because init reads it to choose the SDK.
     */
    public BaseMapView(Context context, RVAMapOptions options) {
        super(context);
        mMapOptions = options;
        init(context, null, 0);
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mCreateMapTracked) {
            mCreateMapTracked = true;
            try {
                String appId = RVMapUtils.getTopAppId();
                // The logged duration covers only onCreateMapView plus the surrounding code in
                // init, measured in milliseconds.
                MapLoggerFactory.getPerformanceLogger().logCreateMapTime(getContext(), appId, is2dMapSdk(), mCreateEndTime - mCreateBeginTime);

                Map<String, String> args = new HashMap<>();
                args.put("mapCode", mCreateMapFailed ? "2" : "1");
                args.put("tiny", "2");
                // Records the SDK reported by the node, or an empty string when no node was
                // created.
                args.put("type", String.valueOf(mSDKNode != null ? mSDKNode.getMapSDK() : ""));
                MapLoggerFactory.getBusinessLogger().logEvent(getContext(), appId, "renderMap", args);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    /**
     * Passing true suppresses the creation logs. Passing false lets the next attach log them
     * again.
     */
    public void setCreateMapTracked(boolean createMapTracked) {
        mCreateMapTracked = createMapTracked;
    }

    private void showMapErrorMessage() {
        // Clears whatever the failed creation may have added, so the error text is the only child.
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(0xFFE1DDDC);
        textView.setTextColor(0xFF565656);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        //地图加载失败，请稍后再试。
        textView.setText("\u5730\u56FE\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\u3002");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        addView(textView);
    }

    public void setMatchScreenSize(boolean matchScreenSize) {
        mMatchScreenSize = matchScreenSize;
    }

    public boolean isMatchScreenSize() {
        return mMatchScreenSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Clamping applies only when enabled and when the view sits in an Activity window.
        // Otherwise the normal measurement stands.
        if (!mMatchScreenSize) {
            return;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        // 强制限制当前控件大小为页面大
        int scrHeight = decorView.getHeight();
        int scrWidth = decorView.getWidth();
        int scrSpace = scrWidth * scrHeight;

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int thisSpace = measuredWidth * measuredHeight;
        // Overflow is judged by area, not by each side. A zero-sized decor view, for example
        // before layout, disables the check.
        boolean isOverflow = scrSpace > 0 && thisSpace > scrSpace;

        if (isOverflow) {
            RVLogger.d(TAG, "measure size overflow: " + measuredWidth + "," + measuredHeight
                            + " > "
                            + scrWidth + "," + scrHeight);

            int newMeasuredWidth;
            int newMeasuredHeight;
            // The result keeps the screen's area. With a 1080x1920 decor and 1080x4000 measured,
            // the width stays 1080 and the height becomes 2073600/1080 = 1920. With 500x5000
            // measured, the width stays 500 and the height becomes 4147, which is still taller
            // than the screen.
            if (measuredWidth > scrWidth) {
                newMeasuredWidth = scrWidth;
                newMeasuredHeight = scrSpace / newMeasuredWidth;
            } else {
                newMeasuredWidth = measuredWidth;
                newMeasuredHeight = scrSpace / measuredWidth;
            }
            setMeasuredDimension(newMeasuredWidth, newMeasuredHeight);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newMeasuredWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.EXACTLY);
            // Children are measured again at the exact clamped size, so they match the new
            // dimensions instead of the overflowing ones.
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

            RVLogger.d(TAG, "fix measure size after overflow: " + newMeasuredWidth + "," + newMeasuredHeight);
        }
    }

    /**
     * Returns null for non-Activity contexts, such as an application context, or when the Activity
     * has no window.
     */
    private View getDecorView() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    @Override
    public IMapView getSDKNode() {
        return mSDKNode;
    }

    /**
     * Returns null until the node exposes a map. Each later call retries, and once a wrapper is
     * built it is cached.
     */
    public RVAMap getMap() {
        if (mAMap == null) {
            IAMap iAMap = null;
            if (mSDKNode != null) {
                iAMap = mSDKNode.getMap();
            }
            if (iAMap != null) {
                mAMap = new RVAMap(iAMap);
            }
        }
        return mAMap;
    }

    /**
     * The lifecycle methods below must be called by the host in the usual order. They only forward
     * to the node and are ignored while it is null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(outState);
        }
    }

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    /**
     * Counts and indexes refer to the node's own children, not to this FrameLayout's children.
     */
    public int getTargetChildCount() {
        if (mSDKNode != null) {
            return mSDKNode.getChildCount();
        }
        return 0;
    }

    public View getTargetChildAt(int index) {
        if (mSDKNode != null) {
            return mSDKNode.getChildAt(index);
        }
        return null;
    }

    public void addTargetView(View view, ViewGroup.LayoutParams params) {
        if (mSDKNode != null) {
            mSDKNode.addView(view, params);
        }
    }

    public void removeTargetView(View view) {
        if (mSDKNode != null) {
            mSDKNode.removeView(view);
        }
    }

    public void loadWorldVectorMap(boolean loadWorldVectorMap) {
        if (mSDKNode != null) {
            mSDKNode.loadWorldVectorMap(loadWorldVectorMap);
        }
    }

    public void setDetectGesture(boolean detectGesture) {
        mDetectGesture = detectGesture;
    }

    /**
     * Reports the gesture flag tracked in dispatchTouchEvent, not the View's built-in pressed
     * state.
     */
    @Override
    public boolean isPressed() {
        return mPressed;
    }

    public long getPressedTime() {
        return mPressedTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // DOWN records the press and its down time. UP and CANCEL clear the flag, and every other
        // action leaves it unchanged. The event is always passed on, so tracking never consumes
        // it.
        if (mDetectGesture) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mPressed = false;
                    break;

                case MotionEvent.ACTION_DOWN:
                    mPressed = true;
                    mPressedTime = event.getDownTime();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    break;

                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called once from init with the constructor arguments. Throwing here marks creation as failed
     * and shows the error text.
     */
    protected abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyleAttr);

}
