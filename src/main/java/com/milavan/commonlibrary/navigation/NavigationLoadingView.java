/*
 * Loading overlay for the home screen that inflates a progress layout and hides its message text.
 * showDialog and dismissDialog make it visible or gone while starting or stopping the progress
 * icon's frame animation.
 */
package com.milavan.commonlibrary.navigation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.commonlibrary.R;

/**
 * 首页加载框
 */
public class NavigationLoadingView extends LinearLayout {

    private Context mContext;
    private TextView mLoadMessageTV;
    private String mLoadMessage;
    private AnimationDrawable mAnimationDrawable;
    private ImageView progressIconView;

    public NavigationLoadingView(Context context) {
        this(context, null);
    }

    public NavigationLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void animate(boolean show) {
        if (show) {
            // Showing again while the animation runs changes nothing; hiding always sets GONE and
            // stops a running animation.
            if (!mAnimationDrawable.isRunning()) {
                setVisibility(View.VISIBLE);
                mAnimationDrawable.start();
            }
        } else {
            setVisibility(View.GONE);
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    private void initView() {
        // Inflated into this view, which centres the progress content over the loading background
        // colour.
        LayoutInflater.from(mContext).inflate(R.layout.milavan_progress_dialog, this, true);
        this.setBackgroundColor(this.getResources().getColor(R.color.navigation_loading_view_background));
        this.setGravity(Gravity.CENTER);

        mLoadMessageTV = (TextView) this.findViewById(com.milavan.wireless.uikit.R.id.message);

        progressIconView = (ImageView) this.findViewById(com.milavan.wireless.uikit.R.id.progress_icon);
        // The layout's progress icon must hold an AnimationDrawable, or this cast throws.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
        mLoadMessageTV.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        animate(false);
    }

    public void showDialog() {
        animate(true);
    }
}
