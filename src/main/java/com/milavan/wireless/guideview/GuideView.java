/*
 * Full-screen overlay that shows a guide once and then stays hidden after a Target child is
 * clicked. The seen state is kept in the guide_view.xml preferences under a key built from the
 * layout resource id, and showIfNeed, onClick and reset all share it: a click writes false and
 * reset removes the entry. While the overlay is visible it swallows every touch, so the content
 * beneath cannot be used until a Target is clicked.
 */
package com.milavan.wireless.guideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class GuideView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = GuideView.class.getSimpleName();
    private static final int DEFAULT_BACKGROUND = 0xbf000000;
    private int mBackgroundRes;
    private int mLayoutRes;
    private OnTargetClickListener mListener;
    private String mPreferenceKey;
    SharedPreferences mPreferences;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DefaultLocale")
    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideView, defStyleAttr, defStyleAttr);
        mLayoutRes = a.getResourceId(R.styleable.GuideView_android_layout, 0);
        mBackgroundRes = a.getColor(R.styleable.GuideView_android_background, DEFAULT_BACKGROUND);
        a.recycle();

        setVisibility(GONE);
        setBackgroundColor(mBackgroundRes);
        if (mLayoutRes != 0) {
            inflate(getContext(), mLayoutRes, this);
        }

        final int defLayout = mLayoutRes;
        // The key is guide_ plus the layout id, so id 2131 gives guide_2131, and every GuideView
        // without a layout shares guide_0.
        mPreferenceKey = String.format("guide_%d", defLayout);
        mPreferences = context.getSharedPreferences("guide_view.xml",
                Context.MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, a very large Z keeps the overlay drawn above elevated siblings.
            setTranslationZ(Short.MAX_VALUE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 为所有Target添加点击关闭
        for (int i = 0; i != getChildCount(); ++i) {
            if (getChildAt(i) instanceof Target) {
                getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay itself.
        return true;
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        mPreferences.edit().putBoolean(mPreferenceKey, false).apply();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setOnTargetClickListener(OnTargetClickListener listener) {
        mListener = listener;
    }

    public void showIfNeed() {
        // Defaults to true when the key is absent, so only a guide already dismissed by a click,
        // which stored false, stays hidden.
        final boolean readed = mPreferences.getBoolean(mPreferenceKey, true);
        if (readed) {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void reset() {
        mPreferences.edit().remove(mPreferenceKey).apply();
    }
}
