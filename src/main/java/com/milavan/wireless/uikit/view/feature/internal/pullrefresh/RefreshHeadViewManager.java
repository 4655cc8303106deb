/*
 * Builds a pull-to-refresh header or footer view and keeps its arrow, progress bar and label in
 * step with the refresh state. The constructor wraps the supplied views in a RefreshHeadView and
 * measures it before it is attached. It then hides the view with negative padding equal to its own
 * height. Callers reveal it by changing padding through setHeadPadding, and they change the
 * visuals with setRefreshState codes 0 to 3. Once setLoadingComplete(true) is called,
 * setRefreshState ignores every call until the flag is cleared again.
 */
package com.milavan.wireless.uikit.view.feature.internal.pullrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.uikit.view.util.UikitDebug;

/**
 * 刷新头View管理器
 */
public class RefreshHeadViewManager {
    // 状态文案：下拉刷新、松开刷新、正在刷新、加载完成
    private String[] labels;
    /**
     * While true, setRefreshState returns at once, so the "done" label set by setLoadingComplete
     * stays on screen.
     */
    private boolean loadingComplete = false;
    private ImageView arrow;
    private CustomProgressBar progressBar;
    private TextView stateText;
    private RefreshHeadView headView;
    /**
     * Natural measured height of the view. It is both the hidden offset and the pull distance
     * stored on the view.
     */
    private int headHeight;
    private int headWidth;
    private int type;

    private RotateAnimation rotateUpAnimation;
    private ScaleAnimation scaleAnimation;
    private AlphaAnimation alphaAnimation;
    private AnimationSet releaseAnimationSet;
    private RotateAnimation rotateDownAnimation;

    public RefreshHeadViewManager(Context context, Drawable background, View progressBar,
                                  View arrowView, int type) {
        this.headView = new RefreshHeadView(context, background, progressBar, arrowView);
        this.arrow = this.headView.getArrow();
        this.progressBar = this.headView.getProgressbar();
        this.stateText = this.headView.getrefreshStateText();
        // The view is not laid out yet, so without this explicit measure getMeasuredHeight would
        // return 0 and the header would not be hidden.
        measureView(headView);
        this.headHeight = this.headView.getMeasuredHeight();
        this.headWidth = this.headView.getMeasuredWidth();
        //保存最大的下拉距离，根据需要进行其他调整
        this.headView.setPullDownDistance(this.headHeight);
        this.type = type;
        //设置头部的向上距离为视图的偏移量，type 为 1 时是头部，否则为底部
        if (type == 1) {
            // For a 120px header the top padding becomes -120, which pushes the content fully
            // above the view; pulling moves the padding back toward 0.
            this.headView.setPadding(0, -1 * this.headHeight, 0, 0);
        } else {
            this.headView.setPadding(0, 0, 0, -1 * this.headHeight);
        }

        this.headView.invalidate();

        // Flips the arrow half a turn around its centre over 250ms, and fillAfter keeps it at the
        // final angle.
        this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        this.rotateUpAnimation.setInterpolator(new LinearInterpolator());
        this.rotateUpAnimation.setDuration(250L);
        this.rotateUpAnimation.setFillAfter(true);
        this.scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation = new AlphaAnimation(1f, 0f);
        // The set's 200ms duration is passed down to both children, so the arrow shrinks to
        // nothing and fades out together.
        releaseAnimationSet = new AnimationSet(true);
        releaseAnimationSet.addAnimation(scaleAnimation);
        releaseAnimationSet.addAnimation(alphaAnimation);
        releaseAnimationSet.setDuration(200);
        this.rotateDownAnimation = new RotateAnimation(-180, 0, Animation
                .RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDownAnimation.setInterpolator(new LinearInterpolator());
        this.rotateDownAnimation.setDuration(200L);
        this.rotateDownAnimation.setFillAfter(true);
        if (UikitDebug.enabled) {
            Log.d("size", "Type = " + type + "width:" + headWidth + " height:" + headHeight);
        }
    }

    public void restorePadding(boolean isLoadingComplete) {
        // Only type 2 (footer) is handled here: on completion its bottom padding goes back to 0 so
        // the footer stays visible, while a header keeps its current padding.
        if (type == 2 && isLoadingComplete) {
            this.headView.setPadding(0, 0, 0, 0);
        }
    }

    public void setProgressBarInit(boolean isReview) {
        if (this.headView != null) {
            this.headView.setProgressBarInitState(isReview);
        }
    }

    public View getHeadView() {
        return this.headView;
    }

    /**
     * Measures a view that has no parent yet. When the view has no layout params, default ones are
     * built for measuring only and are not attached to it.
     */
    public void measureView(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int childHeightSpec;
        int contentHeight = params.height;
        // A positive fixed height is measured EXACTLY. WRAP_CONTENT, MATCH_PARENT or 0 are
        // measured UNSPECIFIED, so the view reports its own content height.
        if (contentHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setHeadPadding(int left, int top, int right, int bottom) {
        this.headView.setPadding(left, top, right, bottom);
    }

    public int getHeadPaddingTop() {
        return this.headView.getPaddingTop();
    }

    public int getHeadPaddingBottom() {
        return this.headView.getPaddingBottom();
    }

    public int getHeadHeight() {
        return this.headHeight;
    }

    public void setHintText(String line1) {
    }

    public void setLoadingComplete(boolean isComplete) {
        // Passing false only clears the flag and changes nothing on screen; the next
        // setRefreshState call redraws the state.
        this.loadingComplete = isComplete;
        if (this.loadingComplete) {
            arrow.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.VISIBLE);
            this.progressBar.stopLoadingAnimation();
            arrow.clearAnimation();
            stateText.setText(labels == null ? "加载完成" : labels[3]);
        }
    }

    /**
     * refresh state(加载完成后不再更新)
     * 0是松开刷新，1是下拉刷新, 2是正在刷新, 3是done状态
     */
    public void setRefreshState(int state, boolean isBottom) {
        if (loadingComplete) {
            return;
        }

        // Each label falls back to a built-in text when labels is null or too short; for example,
        // a two-entry array still shows the default text in state 2. Unknown codes leave the view
        // unchanged.
        switch (state) {
            case 0x00:
                // Release state: the spinner becomes visible and the arrow plays the
                // shrink-and-fade set.
                arrow.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                arrow.clearAnimation();
                arrow.startAnimation(releaseAnimationSet);
                stateText.setText(labels == null || labels.length < 2 ? "松开刷新" : labels[1]);
                if (UikitDebug.enabled) {
                    Log.v("RefreshHeadViewManager", "当前状态，松开刷新");
                }
                break;
            case 0x01:
                stateText.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                if (isBottom) {
                    stateText.setText(labels == null || labels.length < 1 ? "下拉刷新" : labels[0]);
                } else {
                    stateText.setText(labels == null || labels.length < 1 ? "下拉刷新" : labels[0]);
                }
                if (UikitDebug.enabled) {
                    Log.v("RefreshHeadViewManager", "当前状态，下拉刷新");
                }
                break;
            case 0x02:
                // Refreshing state: the spinner animates and the arrow is cleared and hidden.
                this.progressBar.startLoadingAnimaton();
                arrow.clearAnimation();
                arrow.setVisibility(View.INVISIBLE);
                stateText.setText(labels == null || labels.length < 3 ? "正在刷新..." : labels[2]);
                if (UikitDebug.enabled) {
                    Log.v("RefreshHeadViewManager", "当前状态,正在刷新...");
                }
                break;
            case 0x03:
                // Done state: the spinner stops and the label returns to the pull text, ready for
                // the next pull.
                this.progressBar.stopLoadingAnimation();
                stateText.setText(labels == null || labels.length < 1 ? "下拉刷新" : labels[0]);
                if (UikitDebug.enabled) {
                    Log.v("RefreshHeadViewManager", "当前状态，done");
                }
                break;
        }
    }

    public void setProgressState(int state) {
        // Passes the state straight to the custom progress bar; the loading flag is not checked
        // here.
        this.progressBar.changeProgressBarState(state);
    }

}
