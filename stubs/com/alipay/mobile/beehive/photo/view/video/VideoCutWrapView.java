// Stand-in for Beehive photo's video cut bar (not served by any registry): a row of thumbnails
// asked from its adapter and a playing-progress value. The range handles of the real bar are not
// part of this build, so the chosen range never changes.
package com.alipay.mobile.beehive.photo.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VideoCutWrapView extends LinearLayout {
    private static final int THUMB_COUNT = 8;

    private OnVideoEditInfoUpdateListener editInfoUpdateListener;
    private VideoThumbAdapter thumbAdapter;
    private int playingProgress;

    public interface OnVideoEditInfoUpdateListener {
        void onVideoEditFinish(int firstIndex, int lastIndex);

        void onEditStart(boolean pause);
    }

    /** Fills the bar's thumbnails: one call per thumbnail with the time span it stands for. */
    public abstract static class VideoThumbAdapter {
        protected final VideoCutWrapView cutView;

        public VideoThumbAdapter(VideoCutWrapView cutView) {
            this.cutView = cutView;
        }

        public abstract void getVideoThumbnail(ImageView imageView, long startAt, long endAt, int totalCount, int index);
    }

    public VideoCutWrapView(Context context) {
        super(context);
    }

    public VideoCutWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoEditInfoUpdateListener(OnVideoEditInfoUpdateListener listener) {
        this.editInfoUpdateListener = listener;
    }

    public void setVideoThumbAdapter(VideoThumbAdapter adapter) {
        this.thumbAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < THUMB_COUNT; i++) {
            ImageView thumb = new ImageView(getContext());
            addView(thumb, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            adapter.getVideoThumbnail(thumb, 0, 0, THUMB_COUNT, i);
        }
    }

    public void setPlayingProgress(int progress) {
        this.playingProgress = progress;
    }
}
