/*
 * A panel inflated from a layout that slides up out of view or back down when its up and down
 * arrows are tapped. initView wires the title bar and both arrows to an inner ContentSlider, and
 * onMeasure forces the height to appHeight, the visible window frame height. ContentSlider runs
 * 500 ms accelerating translate animations. When each one ends, it swaps which arrow shows and
 * rewrites the top margin, so expand needs collapse to have run first to record offset and
 * savedTopMargin.
 */
package com.milavan.station.common_business.widget.iview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;

public class IActivityInComeView extends LinearLayout {
    /**
     * Holds the distance and margin that collapse records and expand later undoes.
     */
    private ContentSlider mLnContentAnimation;
    private View          ivUp, ivDown;
    private TitleBarView  mTitleBarView;

    private int appHeight = 0;

    public IActivityInComeView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IActivityInComeView(Context context) {
        super(context);
        initView();
    }

    public IActivityInComeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_activity_income_list, this);
        // A first reading of the visible window height; onAttachedToWindow refreshes it once the
        // window is known, and every onMeasure reuses it.
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        appHeight = rect.height();
        ivUp = findViewById(R.id.iv_up);
        ivDown = findViewById(R.id.iv_down);
        mTitleBarView = findViewById(R.id.rl_title);
        mTitleBarView.updateTitle(R.string.st_activity_income_title);
        mLnContentAnimation = new ContentSlider();
        // The up arrow collapses the panel and the down arrow expands it.
        ivUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLnContentAnimation.collapse();
            }
        });
        ivDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLnContentAnimation.expand();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        appHeight = rect.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but the height spec becomes EXACTLY appHeight, so a
        // 1920 px visible frame always gives a 1920 px tall panel whatever the parent allows.
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(appHeight, MeasureSpec.EXACTLY));
    }

    private class ContentSlider {
        /**
         * Y position captured on the first collapse and reused by every later slide in both
         * directions; -1 until then.
         */
        private float offset        = -1;
        /**
         * Top margin in effect just before collapse moved the panel above the window; expand
         * restores it.
         */
        private int   savedTopMargin = -1;
        public void expand() {
            // Moves down by offset pixels, the reverse of collapse's shift by -offset.
            Animation expandAnimation = new TranslateAnimation(0, 0, 0, offset);
            expandAnimation.setDuration(500);
            expandAnimation.setFillEnabled(true);
            expandAnimation.setInterpolator(new AccelerateInterpolator());
            expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mTitleBarView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivUp.setVisibility(View.VISIBLE);
                    ivDown.setVisibility(View.GONE);
                    // A translate animation does not move the layout itself, so once it ends the
                    // saved margin is put back; the cast needs the parent to supply margin-capable
                    // layout params, or it throws ClassCastException.
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
                    params.topMargin = savedTopMargin;
                    setLayoutParams(params);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(expandAnimation);
        }

        public void collapse() {
            // Captured only once, so a panel first collapsed at Y 300 always slides 300 px even
            // after its margins change.
            if (offset == -1) {
                offset = getY();
            }
            Animation collapseAnimation = new TranslateAnimation(0, 0, 0, -offset);
            collapseAnimation.setDuration(500);
            collapseAnimation.setFillEnabled(true);
            collapseAnimation.setInterpolator(new AccelerateInterpolator());
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Before sliding, the layout height is set to the visible frame height.
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
                    Rect rect = new Rect();
                    getWindowVisibleDisplayFrame(rect);
                    params.height = rect.height();
                    setLayoutParams(params);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivUp.setVisibility(View.GONE);
                    ivDown.setVisibility(View.VISIBLE);
                    mTitleBarView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
                    Rect rect = new Rect();
                    getWindowVisibleDisplayFrame(rect);
                    // The margin is saved before it is overwritten; a 1920 px frame then gives
                    // topMargin -1920, which lays the panel out wholly above the window.
                    savedTopMargin = params.topMargin;
                    params.topMargin = -rect.height();
                    setLayoutParams(params);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(collapseAnimation);
        }
    }
}
