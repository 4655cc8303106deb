/*
 * Full-height LinearLayout that inflates an activity-income list and slides it when its arrow
 * views are tapped. initView fixes the height to the visible window height and wires the up arrow
 * to ContentSlider.collapse and the down arrow to expand. collapse records the view's first Y,
 * animates the drawing up, then shows the title bar and the down arrow and moves the view by a
 * negative top margin; expand animates back, hides the title and restores the saved margin. expand
 * uses the values collapse stored, so collapse must run first.
 */
package com.milavan.station.ui.iview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.milavan.station.core.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;

public class IActivityInComeView extends LinearLayout {

    private View ivUp;
    private View ivDown;
    private TitleBarView mTitleBarView;
    private ContentSlider mLnContentAnimation;
    private int appHeight = 0;

    public IActivityInComeView(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_activity_income_list, this);

        final Rect outRect = new Rect();
        // The visible frame height read here becomes the fixed height that onMeasure applies.
        getWindowVisibleDisplayFrame(outRect);
        appHeight = outRect.height();

        ivUp = findViewById(R.id.iv_up);
        ivDown = findViewById(R.id.iv_down);
        mTitleBarView = (TitleBarView) findViewById(R.id.rl_title);
        mTitleBarView.updateTitle(R.string.st_activity_income_title);

        // One slider per view, so startY and savedTopMargin persist across taps.
        mLnContentAnimation = new ContentSlider();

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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec: a visible frame of 1800 px gives an 1800 px tall view
        // whatever the parent offers; width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(appHeight, MeasureSpec.EXACTLY));
    }

    public IActivityInComeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IActivityInComeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private class ContentSlider {

        // 视图滑到上部时离起始点的位移
        private float startY = -1;

        // 视图完整状态的上边距
        private int savedTopMargin = -1;

        /**
         * 展开视图
         */
        public void expand() {


            // Moves the drawing from 0 to +startY, the reverse of collapse; with startY 300 the
            // content ends drawn 300 px lower.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    0,
                    0,
                    startY
            );
            translateAnimation.setDuration(500);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setInterpolator(new AccelerateInterpolator());

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The title bar is hidden as expanding starts and shown again only at the end
                    // of collapse.
                    mTitleBarView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivUp.setVisibility(View.VISIBLE);
                    ivDown.setVisibility(View.GONE);

                    // 动画结束后恢复原来的上边距
                    MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                    // Restores the margin saved at the end of collapse; the cast above requires
                    // MarginLayoutParams from the parent, or it throws ClassCastException.
                    layoutParams.topMargin = savedTopMargin;
                    setLayoutParams(layoutParams);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // TranslateAnimation only shifts drawing; the real position change comes from the
            // margin set in onAnimationEnd.
            startAnimation(translateAnimation);


        }

        /**
         * 收缩视图
         */
        public void collapse() {
            // 首次收缩时记录起始位置
            if (startY == -1) {
                // -1 means not yet recorded, so only the first collapse reads getY(); later
                // collapses reuse that first value.
                startY = IActivityInComeView.this.getY();
            }

            // Animates the drawing up by startY, e.g. 300 px for startY 300, before onAnimationEnd
            // moves the layout itself.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    0,
                    0,
                    -startY
            );
            translateAnimation.setDuration(500);

            translateAnimation.setFillEnabled(true);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                    // 高度设为可见窗口的高度
                    final Rect outRect = new Rect();
                    getWindowVisibleDisplayFrame(outRect);
                    // Re-reads the visible frame, so the height matches the window at this moment,
                    // not only when appHeight was read.
                    layoutParams.height = outRect.height();
                    setLayoutParams(layoutParams);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivUp.setVisibility(View.GONE);
                    ivDown.setVisibility(View.VISIBLE);
                    mTitleBarView.setVisibility(View.VISIBLE);

                    final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                    // 记录上边距的值
                    final Rect outRect = new Rect();
                    getWindowVisibleDisplayFrame(outRect);
                    // Saved before being overwritten so expand can restore it.
                    savedTopMargin = layoutParams.topMargin;
                    // Shifts the view up by the full visible height, e.g. -1800 for an 1800 px
                    // frame, regardless of startY.
                    layoutParams.topMargin = -outRect.height();
                    setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(translateAnimation);
        }
    }

}
