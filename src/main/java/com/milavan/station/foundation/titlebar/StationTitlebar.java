/*
 * A title bar view that inflates a fixed layout holding back, close and title text views plus
 * three right-side text views. Clicks on back, close, second-right and far-right go to this view,
 * which routes them by id to a single OnTitlebarListener. Setters change text, colour, visibility
 * and icons. Icons come from resource ids or from URLs downloaded in the background. Every icon
 * ends up in setBitmapToView, where a direction of 0 to 3 puts the drawable on the left, top,
 * right or bottom of the target view. Setters that take an OnClickListener replace this view as
 * that child's listener, so that child stops reporting to OnTitlebarListener.
 */
package com.milavan.station.foundation.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.image.DownloadImageThread;

public class StationTitlebar extends FrameLayout implements View.OnClickListener {
    /**
     * May be null. While it is unset, onClick returns early and taps on the four registered views
     * do nothing.
     */
    private OnTitlebarListener mOnTitlebarListener;
    private TextView mTvBack;
    private TextView mTvClose;
    private TextView mTvFarFarRight;
    /**
     * A CheckedTextView so that setFarRightChecked can toggle its checked state.
     */
    private CheckedTextView mTvFarRight;
    private TextView mTvSecondRight;
    private TextView mTvTitle;

    public interface OnTitlebarListener {
        void onBack(View view);

        void onClose(View view);

        void onFarRight(View view);

        void onSecondRight(View view);
    }

    public StationTitlebar(Context context) {
        super(context);
        initView(context);
    }

    public StationTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StationTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. inflate attaches the layout to this view, which is why
     * findViewById can then find the children. The bar starts with a 4dp elevation.
     */
    private void initView(@NonNull Context context) {
        inflate(context, R.layout.station_base_view_station_titlebar, this);
        mTvBack = (TextView) findViewById(R.id.tv_titlebar_back);
        mTvClose = (TextView) findViewById(R.id.tv_titlebar_close);
        mTvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        mTvSecondRight = (TextView) findViewById(R.id.tv_titlebar_second_right);
        mTvFarRight = (CheckedTextView) findViewById(R.id.tv_titlebar_far_right);
        mTvFarFarRight = (TextView) findViewById(R.id.tv_titlebar_far_far_right);
        registerListener();
        setShadow(dip2px(context, 4));
    }

    /**
     * mTvFarFarRight is not registered here. Its taps only reach a listener passed to
     * setFarFarRightImgUrl.
     */
    private void registerListener() {
        mTvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvSecondRight.setOnClickListener(this);
        mTvFarRight.setOnClickListener(this);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel. At density 1.5, 3dp gives 4.5 +
     * 0.5 = 5.0, which becomes 5px.
     */
    private static int dip2px(@NonNull Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * The view's Context must be an Activity, or the cast throws before the download starts. A
     * failed download, or a null or recycled bitmap, leaves the current icon in place.
     */
    private void setBitmapToView(String imgUrl, TextView tv, int direction) {
        new DownloadImageThread((Activity) getContext(), imgUrl, new DownloadImageThread.OnDownloadSuccess() {
            @Override
            public void success(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) return;
                try {
                    Bitmap bitmapScaled;
                    // Before layout the view measures 0, so the image falls back to a 24dp square.
                    // At density 3 that is 72x72 pixels.
                    if (tv.getWidth() == 0 || tv.getHeight() == 0) {
                        int width = dip2px(getContext(), 24);
                        bitmapScaled = Bitmap.createScaledBitmap(bitmap, width, width, true);
                    } else {
                        bitmapScaled = Bitmap.createScaledBitmap(bitmap, tv.getWidth(), tv.getHeight(), true);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapScaled);
                    setBitmapToView(drawable, tv, direction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String hint) {

            }
        }).start();
    }

    /**
     * Each call clears the other three compound positions. A direction outside 0 to 3 sets no
     * drawable, but the 1px padding is still applied.
     */
    private void setBitmapToView(Drawable drawable, TextView tv, int direction) {
        switch (direction) {
            case 0:
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 1:
                tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case 2:
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case 3:
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
        }
        tv.setCompoundDrawablePadding(1);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    /**
     * Returns the same view as getTitleView.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public void onClick(View v) {
        if (mOnTitlebarListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_titlebar_back) {
            mOnTitlebarListener.onBack(v);
        } else if (id == R.id.tv_titlebar_close) {
            mOnTitlebarListener.onClose(v);
        } else if (id == R.id.tv_titlebar_second_right) {
            mOnTitlebarListener.onSecondRight(v);
        } else if (id == R.id.tv_titlebar_far_right) {
            mOnTitlebarListener.onFarRight(v);
        }
    }

    /**
     * Despite the name, this takes a resource id. If the id is invalid, getDrawable throws and the
     * exception is caught before setBackVisibility runs, so visibility stays as it was.
     */
    public void setBackImgUrl(int resId) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvBack, 0);
            setBackVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this call, taps on back go only to onClickListener and no longer reach
     * OnTitlebarListener.onBack.
     */
    public void setBackImgUrl(int resId, OnClickListener onClickListener) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvBack, 0);
            mTvBack.setOnClickListener(onClickListener);
            setBackVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back view becomes visible at once, before the image arrives.
     */
    public void setBackImgUrl(String imgUrl) {
        setBitmapToView(imgUrl, mTvBack, 0);
        setBackVisibility(true);
    }

    /**
     * The text is set and shown even when textColor is empty. A colour string that
     * Color.parseColor rejects is caught, and the previous colour stays.
     */
    public void setBackText(String backText, String textColor) {
        mTvBack.setText(backText);
        setBackVisibility(true);
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTvBack.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackVisibility(boolean isVisibility) {
        if (mTvBack != null) {
            mTvBack.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * A String overload of View.setBackgroundColor. If parsing fails, the background is left
     * unchanged.
     */
    public void setBackgroundColor(String bgColor) {
        try {
            setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves like setBackImgUrl(int), but for the close view.
     */
    public void setCloseImgUrl(int resId) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvClose, 0);
            setCloseVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taps on close stop reaching OnTitlebarListener.onClose once this listener is attached.
     */
    public void setCloseImgUrl(int resId, OnClickListener onClickListener) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvClose, 0);
            mTvClose.setOnClickListener(onClickListener);
            setCloseVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseImgUrl(String imgUrl) {
        setBitmapToView(imgUrl, mTvClose, 0);
        setCloseVisibility(true);
    }

    /**
     * Unlike the right-side text setters, this one also makes the view visible.
     */
    public void setCloseText(String closeText, String textColor) {
        mTvClose.setText(closeText);
        setCloseVisibility(true);
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTvClose.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseVisibility(boolean isVisibility) {
        if (mTvClose != null) {
            mTvClose.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * This is the only way the far-far-right view gets a click handler. Visibility is not changed,
     * so setFarFarRightVisibility may also be needed.
     */
    public void setFarFarRightImgUrl(int resId, int direction, OnClickListener onClickListener) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvFarFarRight, direction);
            mTvFarFarRight.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFarFarRightVisibility(boolean isVisibility) {
        if (mTvFarFarRight != null) {
            mTvFarFarRight.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setFarRightChecked(boolean checked) {
        if (mTvFarRight != null) {
            mTvFarRight.setChecked(checked);
        }
    }

    /**
     * Sets only the icon. Neither visibility nor the click handler is touched.
     */
    public void setFarRightImgResId(int resId, int direction) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvFarRight, direction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the routing to OnTitlebarListener.onFarRight for this view.
     */
    public void setFarRightImgUrl(int resId, int direction, OnClickListener onClickListener) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvFarRight, direction);
            mTvFarRight.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the icon, and only once the download finishes. Visibility is left as it is.
     */
    public void setFarRightImgUrl(String imgUrl, int direction) {
        setBitmapToView(imgUrl, mTvFarRight, direction);
    }

    /**
     * Does not change visibility, unlike setBackText and setCloseText.
     */
    public void setFarRightText(String farRightText, String textColor) {
        mTvFarRight.setText(farRightText);
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTvFarRight.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is attached inside the same try as the colour. If textColor fails to parse, the
     * listener is never set.
     */
    public void setFarRightText(String farRightText, String textColor, OnClickListener onClickListener) {
        mTvFarRight.setText(farRightText);
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTvFarRight.setTextColor(Color.parseColor(textColor));
            }
            mTvFarRight.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFarRightVisibility(boolean isVisibility) {
        if (mTvFarRight != null) {
            mTvFarRight.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    public void setOnTitlebarListener(OnTitlebarListener onTitlebarListener) {
        mOnTitlebarListener = onTitlebarListener;
    }

    /**
     * Sets the icon only, from a resource id. A missing resource is caught.
     */
    public void setSecondRightImgResId(int resId, int direction) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvSecondRight, direction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the routing to OnTitlebarListener.onSecondRight for this view.
     */
    public void setSecondRightImgUrl(int resId, int direction, OnClickListener onClickListener) {
        try {
            setBitmapToView(getResources().getDrawable(resId), mTvSecondRight, direction);
            mTvSecondRight.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondRightImgUrl(String imgUrl, int direction) {
        setBitmapToView(imgUrl, mTvSecondRight, direction);
    }

    /**
     * Like setFarRightText, this leaves visibility unchanged.
     */
    public void setSecondRightText(String secondRightText, String textColor) {
        mTvSecondRight.setText(secondRightText);
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTvSecondRight.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards with try/catch rather than the null check that the other visibility setters use.
     */
    public void setSecondRightVisibility(boolean isVisibility) {
        try {
            mTvSecondRight.setVisibility(isVisibility ? VISIBLE : GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is taken as pixels, so callers convert dp first, as initView does with dip2px.
     */
    public void setShadow(float z) {
        try {
            setElevation(z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The colour is applied only when textColor is non-empty. If the title view is missing, the
     * whole call does nothing.
     */
    public void setTitle(String title, String textColor) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    mTvTitle.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setTitleColor(String titleColor) {
        if (mTvTitle != null && !TextUtils.isEmpty(titleColor)) {
            try {
                mTvTitle.setTextColor(Color.parseColor(titleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * rightDrawable must not be null, since it is used outside any try. setCompoundDrawables draws
     * nothing without bounds, so they are set to the drawable's minimum size first.
     */
    public void setTitleDrawable(Drawable rightDrawable, int padding) {
        if (mTvTitle != null) {
            mTvTitle.setCompoundDrawablePadding(padding);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mTvTitle.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }
}
