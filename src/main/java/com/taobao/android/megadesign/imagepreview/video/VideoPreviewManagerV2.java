/*
 * Keeps at most one DisplayVideoViewV3 for the preview page. play builds the view and inserts it
 * into the page container, then later calls forward pause, seek, rate, index and slide actions to
 * it. play always tears down the previous view first. setShouldPlay and
 * setUpperExtensionChangeListener must be called before play, because both values are read only
 * when the view is built. Getters return 0, an empty string or false when no view exists.
 */
package com.taobao.android.megadesign.imagepreview.video;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.android.megadesign.imagepreview.model.PreviewSourceModel;
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton;
import com.taobao.avplayer.common.IDWRootViewClickListener;

/**
 * 视频播放管理类
 *
 */
public class VideoPreviewManagerV2 {
    /**
     * Passed to each new video view as its context.
     */
    private Context mContext;

    // 视频控件
    private DisplayVideoViewV3 videoPlayView;

    // 当前索引
    private int currentIndex;

    // 进度更新监听器
    private IExtensionChangeListener mUpperExtensionChangeListener;

    // 当前item是否允许播放
    private boolean mShouldPlay = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VideoPreviewManagerV2(Activity context) {
        mContext = context;
    }

    /**
     * @param model model
     * @param bizCode bizCode
     * @param width width
     * @param height height
     */
    private void initVideoPlay(PreviewSourceModel model, String bizCode, int width, int height) {
        // Every call creates a fresh view; a view is never reused between play calls.
        videoPlayView = new DisplayVideoViewV3(mContext, null, 0);
        videoPlayView.setScaleType(0);
        videoPlayView.setAutoPlay(true);
        videoPlayView.setLooping(true);
        videoPlayView.setVideoUrl(model.getVideoURL());
        videoPlayView.setVideoID(model.getVideoId());
        videoPlayView.setCoverImage(model.getPictureURL());
        videoPlayView.setBizCode(bizCode);
        // The initial mute comes from the shared DarkPageSingleton, so a new view starts in the
        // page-wide mute state.
        videoPlayView.muteVideo(DarkPageSingleton.INSTANCE.getMute());
        // The listener is handed over only here, so a listener set after play does not reach the
        // current view.
        videoPlayView.setVideoProgressListener(mUpperExtensionChangeListener);
        // Only positive sizes are applied. A width or height of 0 or less leaves the view's own
        // measurement.
        if (width > 0 && height > 0) {
            videoPlayView.setLayoutMeasure(width, height);
        }
    }

    /**
     * 初始化视频预览
     *
     * @param container 容器
     * @param model 源数据
     * @param bizCode bizCode
     * @param width 视频控件宽度
     * @param height 视频控件高度
     * @param listener 点击监听器
     */
    private void initVideoView(ViewGroup container, PreviewSourceModel model, String bizCode, int width, int height,
            final View.OnClickListener listener) {
        initVideoPlay(model, bizCode, width, height);

        // When this page may not play, the view just built is stopped and never added to the
        // container.
        if (videoPlayView == null || !mShouldPlay) {
            stop();
            return;
        }

        // If the container's first child is a FrameLayout, the view goes inside it, centered with
        // FrameLayout params. Otherwise it is added to the container itself with centered
        // RelativeLayout params.
        if (container.getChildAt(0) instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            ((FrameLayout)container.getChildAt(0)).addView(videoPlayView, layoutParams);
        } else {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(videoPlayView, relativeLayoutParams);
        }

        // Every root click is consumed, because the hook returns true. The click goes to listener
        // with the video view as its source, and a null listener just swallows it.
        videoPlayView.hookRootViewClickListener(new IDWRootViewClickListener() {
            @Override
            public boolean hook() {
                if (listener != null) {
                    listener.onClick(videoPlayView);
                }
                return true;
            }
        });
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (videoPlayView != null) {
            // Unhooks the click callback, destroys the player and drops the reference, so later
            // forwarding calls do nothing. The view is not removed from its parent here.
            videoPlayView.hookRootViewClickListener(null);
            videoPlayView.destroyVideo();
            videoPlayView = null;
        }
    }

    /**
     * 获取当前索引
     *
     * @return 当前索引
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取持续时间
     *
     * @return 持续时间
     */
    public Long getDuration() {
        // Returns 0L when no view exists.
        return null != videoPlayView ? videoPlayView.getVideoDuration() : 0l;
    }

    /**
     * 获取视频id
     *
     * @return 视频id
     */
    public String getVideoId() {
        return null != videoPlayView ? videoPlayView.getVideoId() : "";
    }

    /**
     * 获取视频连接
     *
     * @return 视频链接
     */
    public String getVideoUrl() {
        return null != videoPlayView ? videoPlayView.getVideoUrl() : "";
    }

    /**
     * 视频是否在播放
     *
     * @return 是否在播放
     */
    public boolean isPlaying() {
        return null != videoPlayView && videoPlayView.isPlaying();
    }

    /**
     * 初始化视频预览控件并播放视频
     *
     * @param container 容器
     * @param model 数据源
     * @param bizCode bizCode
     * @param width 视频控件宽度
     * @param height 视频控件高度
     * @param listener 点击监听器
     */
    public void play(ViewGroup container, PreviewSourceModel model, String bizCode, int width, int height,
            final View.OnClickListener listener) {
        // Detaches and destroys the previous view before anything else, so two players never exist
        // together.
        if (videoPlayView != null) {
            ViewParent parent = videoPlayView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(videoPlayView);
            }
            videoPlayView.destroyVideo();
            videoPlayView = null;
        }

        // A null model still leaves the old view torn down, so play(…, null, …) acts as a clear.
        if (model == null) {
            return;
        }
        initVideoView(container, model, bizCode, width, height, listener);
    }

    /**
     * 视频播放/暂停
     */
    public void playOrPause() {
        if (null == videoPlayView) {
            return;
        }
        // Toggles based on the player's current state.
        if (videoPlayView.isPlaying()) {
            videoPlayView.pauseVideo();
        } else {
            videoPlayView.playVideo();
        }
    }

    /**
     * 视频拉动
     *
     * @param i 位置
     */
    public void seekTo(int i) {
        if (null != videoPlayView) {
            videoPlayView.seekTo(i);
        }
    }

    /**
     * 设置当前索引
     *
     * @param currentIndex 当前索引
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;

        // The index is stored even when no view exists. A view created later does not receive it,
        // because initVideoPlay never sets it.
        if (null != videoPlayView) {
            videoPlayView.setCurrentIndex(currentIndex);
        }
    }

    /**
     * 设置播放倍速
     *
     * @param playRate 播放倍速
     */
    public void setPlayRate(float playRate) {
        if (null != videoPlayView) {
            videoPlayView.setPlayRate(playRate);
        }
    }

    /**
     * 是否允许当前页面播放视频
     *
     * @param shouldPlay
     */
    public void setShouldPlay(boolean shouldPlay) {
        // Read only when play builds a view, so changing it later does not affect an existing
        // view.
        this.mShouldPlay = shouldPlay;
    }

    /**
     * 设置进度更新监听器
     *
     * @param videoProgressListener 进度更新监听器
     */
    public void setUpperExtensionChangeListener(IExtensionChangeListener videoProgressListener) {
        this.mUpperExtensionChangeListener = videoProgressListener;
    }

    /**
     * 滑动开始
     */
    public void slideBegin() {
        if (null != videoPlayView) {
            videoPlayView.slideBegin();
        }
    }

    /**
     * 状态恢复
     */
    public void slideRestore() {
        if (null != videoPlayView) {
            videoPlayView.slideRestore();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (videoPlayView != null) {
            // Clears the URL before destroying the player. Unlike destroy, the field keeps the
            // view, so getters and control calls still go to it.
            videoPlayView.setVideoUrl(null);
            videoPlayView.destroyVideo();
            // Removes the view from whichever ViewGroup currently holds it, if any.
            ViewParent parent = ((View)videoPlayView).getParent();
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(videoPlayView);
            }
        }
    }
}
