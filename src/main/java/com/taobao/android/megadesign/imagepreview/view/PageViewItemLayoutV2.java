/*
 * One page of a preview pager that shows a still picture, a live photo or a video for one entry of
 * a list it shares with its owner. setData must run first to supply the list, count, business
 * code, position and a shared size map. initView then reads the entry at the current position,
 * picks one of three setup paths and records the chosen type. onPageSelected and onPageUnSelected
 * use that type to start or stop playback or reset zoom. The slide handler set up in init hides
 * the gradients and extension background while the page is dragged down, and shows them again if
 * the drag is undone.
 */
package com.taobao.android.megadesign.imagepreview.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.megadesign.R;
import com.taobao.android.megadesign.imagepreview.livephoto.DarkPageLivePhotoView;
import com.taobao.android.megadesign.imagepreview.model.PreviewSourceModel;
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton;
import com.taobao.android.megadesign.imagepreview.utils.ImageUtil;
import com.taobao.android.megadesign.imagepreview.utils.UTBizUtil;
import com.taobao.android.megadesign.imagepreview.video.IExtensionChangeListener;
import com.taobao.android.megadesign.imagepreview.video.VideoPreviewManagerV2;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * mScreenSize, onClickListener and isVideo are used here without being declared, so they come from
 * GestureFrameLayout.
 */
public class PageViewItemLayoutV2 extends GestureFrameLayout implements
        PageVisibilityListener {

    private SlideHandler mSlideHandler;
    /**
     * Minimum vertical drag in pixels before shouldSlide lets a drag-to-close gesture start.
     */
    private float mTouchSlop;

    private PhotoView photoView;
    private View mTopGradient;
    private View mBottomGradient;

    private View videoLayout;

    private VideoPreviewManagerV2 mVideoPreviewManager;

    /**
     * Indexed by page position, and only read for indices below mCount.
     */
    private ArrayList<PreviewSourceModel> mDataList;

    // 当前页数
    private int position = 0;
    // 总页数
    private int mCount;

    /**
     * Maps a page position to the video box size as "width:height". setData replaces this map with
     * one passed in, so entries written here go into the owner's map.
     */
    private HashMap<Integer, String> sizeInPos = new HashMap<>();

    public PageViewItemLayoutV2(Context context) {
        this(context, null);
    }

    public PageViewItemLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageViewItemLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The video box starts at full screen size, and initVideoView may shrink one side to match
        // the cover's aspect ratio.
        videoHeight = mScreenSize.heightPixels;
        videoWidth = mScreenSize.widthPixels;
        init(context);
    }

    private DarkPageLivePhotoView livePhotoView;

    private View darkPageExtensionBackground;

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // videoLayout is this view itself and the instanceof ViewGroup checks below hold.
        videoLayout = LayoutInflater.from(context).inflate(R.layout.dark_page_video_layout_v2, this);
        photoView = videoLayout.findViewById(R.id.dark_page_image_view);
        mTopGradient = videoLayout.findViewById(R.id.dark_page_top_gradient);
        mBottomGradient = videoLayout.findViewById(R.id.dark_page_bottom_gradient);
        darkPageExtensionBackground = videoLayout.findViewById(R.id.dark_page_extension_background);
        livePhotoView = videoLayout.findViewById(R.id.dark_page_live_photo_view);
        if (DarkPageSingleton.INSTANCE.hasExtension()) {
            darkPageExtensionBackground.setVisibility(View.VISIBLE);
        }
        photoView.setVisibility(View.VISIBLE);
        photoView.setPlaceHoldImageResId(R.drawable.dark_page_placeholder);
        photoView.enable();
        photoView.setSkipAutoSize(false);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setScaleEnabled(true);
        setUpSlideEnabled(true);
        setSlideHandler(mSlideHandler = new SlideHandler() {
            // Example: a downward offset of 100 gives alpha 1 - 0.25 = 0.75, and 400 or more is
            // floored at 0.1. Upward (negative) offsets return early without notifying the
            // listener.
            @Override
            public void doFinishTranslation(float offsetY) {
                //最小为0.1
                float alpha = offsetY / 400f;
                if (alpha < 0) {
                    return;
                }
                alpha = 1 - alpha;
                if (mGestureListener != null) {
                    mGestureListener.slidDown(Math.max(alpha, 0.1f), offsetY);
                }
            }

            @Override
            public void finish(float dx, float dy, int minSpeed) {
                if (mGestureListener != null) {
                    mGestureListener.slidClose();
                }
            }

            // Everything here, including showing the gradients and extension background again,
            // runs only when a gesture listener is set. Gradients stay hidden if they are hidden
            // globally.
            @Override
            public void restore(float dx, float dy, int minSpeed) {
                if (mGestureListener != null) {
                    mGestureListener.slideRestore();
                    livePhotoView.slideRestore();
                    mVideoPreviewManager.slideRestore();
                    if (!DarkPageSingleton.INSTANCE.getHideImageGradient()) {
                        mTopGradient.setVisibility(VISIBLE);
                        mBottomGradient.setVisibility(VISIBLE);
                    }
                    if (DarkPageSingleton.INSTANCE.getHasCombinedExtension()) {
                        darkPageExtensionBackground.setVisibility(VISIBLE);
                    }
                }
            }

            // Videos may slide on any vertical move past the touch slop. Photos also need the
            // photo view to be unscaled, so a zoomed photo keeps the gesture. Hiding the overlays
            // and notifying the parts happens only when a listener is set.
            @Override
            public boolean shouldSlide(float offsetX, float offsetY){
                PreviewSourceModel sourceModel = getPreviewSourceModel(position);
                if (sourceModel == null) {
                    return false;
                }
                boolean slide;
                if ("VIDEO".equalsIgnoreCase(sourceModel.getType())) {
                    slide = Math.abs(offsetY) > mTouchSlop;
                } else {
                    slide = Math.abs(offsetY) > mTouchSlop && !photoView.isScaled();
                }
                if (slide && mGestureListener != null) {
                    mGestureListener.slideBegin();
                    livePhotoView.slideBegin();
                    mVideoPreviewManager.slideBegin();
                    mTopGradient.setVisibility(GONE);
                    mBottomGradient.setVisibility(GONE);
                    darkPageExtensionBackground.setVisibility(GONE);
                }
                return slide;
            }
        });

        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        mVideoPreviewManager = new VideoPreviewManagerV2((Activity) getContext());
    }

    private PreviewSourceModel sourceModel;

    /**
     * Returns null for any p at or above mCount. Before setData, mCount is 0, so every
     * non-negative p gives null and mDataList is never read while it is unset.
     */
    public PreviewSourceModel getPreviewSourceModel(int p) {
        if (p < mCount) {
            return mDataList.get(p);
        } else {
            return null;
        }
    }

    /**
     * Last fully loaded photo bitmap, used by the save action. It is cleared when a load fails.
     */
    private Bitmap bitmap;

    private int videoWidth;
    private int videoHeight;
    private String mBizCode;

    /**
     * Hides the plain photo view and passes the live photo view's clicks to the item click
     * listener.
     */
    private void initLivePhotoView(final PreviewSourceModel sourceModel) {
        photoView.setVisibility(View.GONE);
        livePhotoView.setVisibility(View.VISIBLE);
        livePhotoView.setSourceModel(sourceModel);
        livePhotoView.setCurrentIndex(position);
        livePhotoView.setMOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    private void initPhotoView(final PreviewSourceModel sourceModel) {
        photoView.setVisibility(View.VISIBLE);
        livePhotoView.setVisibility(View.GONE);
        // A long press opens the action sheet. Its callback saves only when a bitmap has loaded.
        // Without storage permission it first asks for WRITE_EXTERNAL_STORAGE, then saves if
        // granted or shows a toast if denied.
        photoView.setOnPhotoViewLongClickLisenter(new PhotoView.OnPhotoViewLongClickLisenter() {
            @Override
            public void onLongClick(View v, MotionEvent e) {
                DarkPageSingleton.INSTANCE.buildActionSheet(getContext(), () -> {
                    if (bitmap != null) {
                        if (ImageUtil.INSTANCE.checkStoragePermission(getContext())) {
                            ImageUtil.INSTANCE.saveImage(getContext(), sourceModel, bitmap);
                        } else {
                            PermissionUtil.buildPermissionTask(
                                            getContext(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                    .setBizName("RocketMegaDesign")
                                    .setTaskOnPermissionGranted(() -> {
                                        ImageUtil.INSTANCE.saveImage(getContext(), sourceModel, bitmap);
                                    })
                                    .setTaskOnPermissionDenied(() -> {
                                        HashMap<String, Object> params = new HashMap<String, Object>() {
                                            {
                                                put("content", getContext().getString(R.string.taobao_app_1012_1_38520));
                                            }
                                        };
                                        JSONObject jsonObject = new JSONObject(params);
                                        DarkPageSingleton.INSTANCE.adapterSyncCall(getContext(), "toast", "show", jsonObject, result -> {
                                        });
                                    })
                                    .execute();
                        }
                    }
                    return null;
                }, position);
                // Sent each time the sheet is opened, whether or not the user saves.
                UTBizUtil.Companion.sendBizCustomUt("MegaImagePreview_Event_SavePhoto", 2101, sourceModel.getUtBizParams());
            }
        });
        photoView.setLongClickable(true);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // On success the placeholder background is cleared and the bitmap is kept for saving.
        // Returning false leaves the event to the photo view's own handling.
        photoView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent != null) {
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    if (bitmapDrawable != null && photoView != null) {
                        photoView.setBackgroundColor(Color.TRANSPARENT);
                        bitmap = bitmapDrawable.getBitmap();
                    }
                }
                return false;
            }
        });
        photoView.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                sendFailBroadcast();
                bitmap = null;
                return false;
            }
        });
        // The label is 1-based: position 0 gives "第1张图片".
        photoView.setContentDescription(String.format("第%d张图片", position + 1));
        photoView.setImageUrl(sourceModel.getPictureURL());
        photoView.setUtParams(sourceModel.getUtBizParams());
    }

    /**
     * With a cover URL, the video box is sized from the cover image once it loads. Without one, it
     * waits for the first layout and clamps the screen-sized box to the layout.
     */
    private void initVideoView(final PreviewSourceModel sourceModel) {
        photoView.setVisibility(View.VISIBLE);
        livePhotoView.setVisibility(View.GONE);
        if (sourceModel.getPictureURL() != null && !sourceModel.getPictureURL().isEmpty()) {
            photoView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    // Intermediate results are skipped, so the size comes from the final image
                    // only.
                    if (bitmapDrawable != null && !succPhenixEvent.isIntermediate()) {
                        int bitmapWidth = bitmapDrawable.getIntrinsicWidth();
                        int bitmapHeight = bitmapDrawable.getIntrinsicHeight();
                        // A side is shrunk only when the cover is larger than the box on its long
                        // side. Example: box 1080x2340 and a 1920x1080 cover give videoHeight =
                        // 1080*1080/1920 = 607 by integer division. A 720x1280 cover leaves the
                        // box unchanged.
                        if (bitmapWidth >= bitmapHeight) {
                            if (bitmapWidth > 0 && bitmapWidth > videoWidth) {
                                videoHeight = videoWidth * bitmapHeight / bitmapWidth;
                            }
                        } else {
                            if (bitmapHeight > 0 && bitmapHeight > videoHeight) {
                                videoWidth = videoHeight * bitmapWidth / bitmapHeight;
                            }
                        }
                        // A layout width or height of 0 means the view is not measured yet, so
                        // that side is not clamped.
                        if (videoWidth > videoLayout.getWidth() && videoLayout.getWidth() != 0) {
                            videoWidth = videoLayout.getWidth();
                        }
                        if (videoHeight > videoLayout.getHeight() && videoLayout.getHeight() != 0) {
                            videoHeight = videoLayout.getHeight();
                        }
                        sizeInPos.put(position, videoWidth + ":" + videoHeight);
                        // Playback starts here only if part of the page is on screen. Pages off
                        // screen wait for onPageSelected.
                        if (videoLayout instanceof ViewGroup
                                && videoLayout.getGlobalVisibleRect(new Rect())) {
                            playVideo(sourceModel, (ViewGroup) videoLayout, videoWidth, videoHeight);
                        }
                    }
                    return true;
                }
            }).setImageUrl(sourceModel.getPictureURL());
            photoView.failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    sendFailBroadcast();
                    return false;
                }
            });
        } else {
            // The listener removes itself on its first call, so the sizing and play step runs
            // once, after the layout size is known.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (videoWidth > videoLayout.getWidth() && videoLayout.getWidth() != 0) {
                        videoWidth = videoLayout.getWidth();
                    }
                    if (videoHeight > videoLayout.getHeight() && videoLayout.getHeight() != 0) {
                        videoHeight = videoLayout.getHeight();
                    }
                    sizeInPos.put(position, videoWidth + ":" + videoHeight);
                    if (videoLayout instanceof ViewGroup
                            && videoLayout.getGlobalVisibleRect(new Rect())) {
                        playVideo(sourceModel, (ViewGroup) videoLayout, videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    /**
     * The manager plays into the given parent at the given size. Taps on the video go to the item
     * click listener.
     */
    private void playVideo(PreviewSourceModel model, ViewGroup parent, int width,
                           int height) {
        mVideoPreviewManager.play(parent, model, mBizCode, width, height, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * The is_network extra is true when neither mobile nor Wi-Fi is reported as connected, so a
     * receiver can tell offline failures apart from other load errors.
     */
    private void sendFailBroadcast() {
        boolean isConnected = NetworkStatusHelper.getStatus().isMobile() || NetworkStatusHelper.getStatus().isWifi();
        Intent intent = new Intent("mega_dark_page_error");
        intent.putExtra("mega_dark_page_error_is_network", !isConnected);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public View getView() {
        return videoLayout;
    }

    /**
     * Needs setData first. Returns without setting type when the position has no entry, and then
     * the page callbacks do nothing. isVideo is set on the video and still-photo paths, but the
     * live-photo path leaves it as it was.
     */
    public void initView() {
        sourceModel = getPreviewSourceModel(position);
        if (sourceModel == null) {
            return;
        }
        String imageUrl = sourceModel.getPictureURL();
        if (DarkPageSingleton.INSTANCE.getHideImageGradient()) {
            mTopGradient.setVisibility(GONE);
            mBottomGradient.setVisibility(GONE);
        }
        // For video the gradients are always hidden, whatever the global setting says.
        if ("VIDEO".equalsIgnoreCase(sourceModel.getType())) {
            type = PageViewType.VIDEO;
            initVideoView(sourceModel);
            isVideo = true;
            mTopGradient.setVisibility(GONE);
            mBottomGradient.setVisibility(GONE);
        } else {
            // A live photo is chosen only when the feature is enabled and the picture URL contains
            // the "~livephoto~" marker. Otherwise the entry is a still photo.
            if (DarkPageSingleton.INSTANCE.getEnableLivePhoto() && imageUrl.contains("~livephoto~")) {
                initLivePhotoView(sourceModel);
                type = PageViewType.LIVE_PHOTO;
            } else {
                type = PageViewType.PHOTO;
                initPhotoView(sourceModel);
                isVideo = false;
            }
        }
    }

    private IViewPagerGestureListener mGestureListener;

    public void setViewPagerGestureListener(IViewPagerGestureListener listener) {
        mGestureListener = listener;
    }

    /**
     * Uses the sourceModel and box size saved by initView. If the cover never loaded and no layout
     * pass ran, the box is still full screen.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        if (type == PageViewType.VIDEO) {
            mVideoPreviewManager.setShouldPlay(true);
            playVideo(sourceModel, (ViewGroup) videoLayout, videoWidth, videoHeight);
        } else if (type == PageViewType.LIVE_PHOTO) {
            livePhotoView.start();
        }
    }

    /**
     * Stops video or live playback, or resets a zoomed photo, so the page is back in its starting
     * state when the user returns to it.
     */
    @Override
    public void onPageUnSelected(int position) {
        if (type == PageViewType.VIDEO) {
            mVideoPreviewManager.setShouldPlay(false);
            mVideoPreviewManager.stop();
        } else if (type == PageViewType.LIVE_PHOTO) {
            livePhotoView.stop();
        } else if (type == PageViewType.PHOTO) {
            photoView.resetToInitialState();
        }
    }

    /**
     * Stores the given references and does not rebuild the page, so initView must be called
     * afterwards for the new entry to show.
     */
    public void setData(ArrayList<PreviewSourceModel> delegate, String bizCode, int p,
                        int mCount, HashMap<Integer, String> sizeInPos) {
        mDataList = delegate;
        mBizCode = bizCode;
        position = p;
        this.sizeInPos = sizeInPos;
        this.mCount = mCount;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private PageViewType type;

    /**
     * Also tells the video manager the index, but unlike onPageSelected it starts no playback.
     */
    public void setPosition(int currentPosition) {
        this.position = currentPosition;
        mVideoPreviewManager.setCurrentIndex(position);
    }

    /**
     * Passes the listener on to the video manager and keeps no copy here.
     */
    public void setExtensionChangeListener(IExtensionChangeListener l) {
        mVideoPreviewManager.setUpperExtensionChangeListener(l);
    }
}
