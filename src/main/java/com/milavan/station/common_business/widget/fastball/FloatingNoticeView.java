/*
 * A bottom-anchored floating notice banner with a category label, title, content and close icon.
 * The constructor inflates the layout, looks up its views and attaches itself to the activity's
 * screen. It starts hidden, so nothing appears until show is called. On API 34 and later it is
 * added to the activity's content view; below that it goes through the activity's WindowManager,
 * and destroy removes it by whichever route holds it. Taps on the close icon, title or content are
 * forwarded to an OnFloatingClickListener, which FastballNoticeManager sets when it shows a
 * notice.
 */
package com.milavan.station.common_business.widget.fastball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.R;
import com.milavan.station.common_business.model.FastballStaCategoryEntity;
import com.milavan.station.common_business.model.FastballStaMessageFloatingEntity;
import com.milavan.station.foundation.utils.TLogWrapper;

public class FloatingNoticeView extends FrameLayout {
    private static final String TAG = "FloatingNoticeView";
    /**
     * Link, click value and close value of the last refreshed notice, with null or empty inputs
     * stored as empty strings.
     */
    private String mJumpUrl;
    private String mClickValue;
    private String mCloseValue;
    private TextView mTvFloatingCategory;
    private TextView mFloatingTitle;
    private TextView mFloatingContent;
    private ImageView mFloatingClose;
    /**
     * Screen metrics captured in initWindow. The width and density size and place the banner.
     */
    private int mHeightPixels;
    private int mWidthPixels;
    private float mDensity;
    private int mDensityDpi;
    private WindowManager mWindowManager;

    /**
     * Set in the constructor and cleared by destroy. destroy removes the view only while this is
     * non-null.
     */
    private Activity mActivity;
    private OnFloatingClickListener mOnFloatingClickListener;

    public FloatingNoticeView(@NonNull Activity context, boolean isFastball) {
        super(context);
        mActivity = context;
        // Inflating with this view as root places the layout directly inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.bottom_flutter, this);
        initView();
        initWindow(context, isFastball);
        registerListener();
        // Starting hidden means attaching does not show anything until show is called.
        hide();
    }

    private void initView() {
        mTvFloatingCategory = findViewById(R.id.tv_bottom_floating_category);
        mFloatingTitle = findViewById(R.id.tv_bottom_floating_title);
        mFloatingContent = findViewById(R.id.tv_bottom_floating_content);
        mFloatingClose = findViewById(R.id.iv_bottom_floating_close_icon);
    }

    public void destroy() {
        hide();
        try {
            if (mActivity != null && mWindowManager != null) {
                // A ViewGroup parent means the content-view route attached the banner. Otherwise
                // it was added as a window and is removed through the WindowManager.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                } else {
                    mWindowManager.removeViewImmediate(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("fastball", TAG, "\u9500\u6bc1\u6d6e\u5c42\u5f02\u5e38:" + e.getMessage());
        }
        // With the activity cleared, a second destroy skips removal.
        mActivity = null;
    }

    public ImageView getFloatingClose() {
        return mFloatingClose;
    }

    public TextView getFloatingContent() {
        return mFloatingContent;
    }

    public TextView getFloatingTitle() {
        return mFloatingTitle;
    }

    public TextView getTvFloatingCategory() {
        return mTvFloatingCategory;
    }

    public void hide() {
        // GONE rather than INVISIBLE, so in the content-view case the hidden banner takes no
        // layout space.
        setVisibility(GONE);
    }

    public void initWindow(Activity activity, boolean isFastball) {
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mHeightPixels = displayMetrics.heightPixels;
        mWidthPixels = displayMetrics.widthPixels;
        mDensity = displayMetrics.density;
        mDensityDpi = displayMetrics.densityDpi;
        // layout params
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.BOTTOM;
        // Not focusable, so key input keeps going to the activity window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The width is the screen width minus 24dp and x shifts it by 12dp, which leaves 12dp on
        // each side. For a 1080-pixel-wide screen at density 2 that gives a width of 1032 and an x
        // of 24.
        params.width = (int) (mWidthPixels - 24 * mDensity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = (int) (12 * mDensity);
        // The bottom offset is 70dp for the fastball variant and 16dp otherwise, which is 140 or
        // 32 pixels at density 2.
        if (isFastball) {
            params.y = (int) (70 * mDensity);
        } else {
            params.y = (int) (16 * mDensity);
        }
        // The same size, with the offsets turned into margins, is used for the content-view route,
        // so both routes place the banner alike.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (mWidthPixels - 24 * mDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.leftMargin = (int) (12 * mDensity);
        if (isFastball) {
            layoutParams.bottomMargin = (int) (70 * mDensity);
        } else {
            layoutParams.bottomMargin = (int) (16 * mDensity);
        }
        // Both sets of params are built first, but nothing is attached to a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // Android 14+: attach to the activity's content view instead of the window manager
                ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(this,
                        layoutParams);

            } else {
                mWindowManager.addView(this, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the chosen route throws, the banner falls back to being added through the
            // WindowManager.
            mWindowManager.addView(this, params);
        }
    }

    public void refreshFloatingNoticeData(FastballStaMessageFloatingEntity fastballStaMessageFloatingEntity) {
        if (fastballStaMessageFloatingEntity.category != null) {
            mTvFloatingCategory.setText(fastballStaMessageFloatingEntity.category.categoryName);
            // The category label's background must be a GradientDrawable for its fill color to be
            // changed.
            GradientDrawable colorDrawable = (GradientDrawable) mTvFloatingCategory.getBackground();
            // Color.parseColor throws on null or malformed strings, and the failure is only
            // logged. If only the background color fails, the text color has already been applied.
            try {
                mTvFloatingCategory.setTextColor(Color.parseColor(fastballStaMessageFloatingEntity.category.categoryNameColor));
                colorDrawable.setColor(Color.parseColor(fastballStaMessageFloatingEntity.category.color));
            } catch (Exception e) {
                TLogWrapper.loge(TAG, "parseFloatingColor", e.getMessage());
            }
        }
        mFloatingTitle.setText(fastballStaMessageFloatingEntity.title);
        mFloatingContent.setText(fastballStaMessageFloatingEntity.content);
        mJumpUrl = TextUtils.isEmpty(fastballStaMessageFloatingEntity.linkAddr) ? "" : fastballStaMessageFloatingEntity.linkAddr;
        mClickValue = TextUtils.isEmpty(fastballStaMessageFloatingEntity.clickValue) ? "" : fastballStaMessageFloatingEntity.clickValue;
        mCloseValue = TextUtils.isEmpty(fastballStaMessageFloatingEntity.closeValue) ? "" : fastballStaMessageFloatingEntity.closeValue;

    }

    public void registerListener() {
        // The lambdas read the listener field at click time, so a listener set later through
        // setOnFloatingClickListener takes effect without registering again. Title and content
        // both route to onContentClick.
        mFloatingClose.setOnClickListener((view) -> mOnFloatingClickListener.onCloseClick(view));
        mFloatingContent.setOnClickListener((view) -> mOnFloatingClickListener.onContentClick(view));
        mFloatingTitle.setOnClickListener((view) -> mOnFloatingClickListener.onContentClick(view));
    }

    public void setOnFloatingClickListener(OnFloatingClickListener onFloatingClickListener) {
        mOnFloatingClickListener = onFloatingClickListener;
    }

    public void show() {
        // isShown is true only when this view is attached and it and all its ancestors are
        // visible, so an already visible banner is left alone.
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * Each callback receives the tapped view, so the handler can compare it with getFloatingClose,
     * getFloatingContent or getFloatingTitle.
     */
    public interface OnFloatingClickListener {
        void onCloseClick(View view);

        void onContentClick(View view);
    }

}
