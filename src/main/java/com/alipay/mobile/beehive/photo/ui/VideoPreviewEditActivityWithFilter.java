/*
 * Lets the user trim a local video to a time range and pick a color filter, previewing both live,
 * then exports the result. onCreate reads the intent, creates an editor (thumbnails, true
 * duration, final export) and an effect pipeline whose input SurfaceTexture receives the player's
 * frames so the chosen filter shows in the preview. The cut view reports the range through
 * mEditUpdateListener, and the progress listener keeps playback looping inside it. The Done button
 * sends range, filter and path to the editor, shows its progress in a dialog and hands the new
 * video back through VideoPreviewActivity.notifyResult. The listeners and lifecycle callbacks
 * share cutBeginTime/cutEndTime, isOnEditing and isResumed.
 */
package com.alipay.mobile.beehive.photo.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoThumbnailListener;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;
import com.alipay.mobile.beehive.capture.modle.Filter;
import com.alipay.mobile.beehive.global.impl.BeehiveBaseFragmentActivity;
import com.alipay.mobile.beehive.photo.data.VideoEditInfo;
import com.alipay.mobile.beehive.photo.util.CommonUtils;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.photo.util.VideoUtils;
import com.alipay.mobile.beehive.photo.view.video.FilterSelectView;
import com.alipay.mobile.beehive.photo.view.video.VideoCompressDialog;
import com.alipay.mobile.beehive.photo.view.video.VideoCutWrapView;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.impl.PhotoServiceImpl;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beephoto.R;
import com.alipay.xmedia.effect.api.APEffectService;
import com.alipay.xmedia.effect.api.APFilter;
import com.alipay.xmedia.effect.api.APVideoEffect;
import com.alipay.xmedia.videoeditor.api.APVideoEditReq;
import com.alipay.xmedia.videoeditor.api.APVideoEditService;
import com.alipay.xmedia.videoeditor.api.APVideoEditor;

/**
 * 视频裁剪 + 滤镜添加
 */
public class VideoPreviewEditActivityWithFilter extends BeehiveBaseFragmentActivity implements View.OnClickListener, APVideoCutCallback {

    private static final String TAG = "VideoPreviewEditActivityWithFilter";


    //当前已裁剪到的开始时间
    private int cutBeginTime;

    /**
     * End of the selected range, used both as a player position and as the export end. It stays 0
     * until the cut view first reports a range, and onResume uses that to skip playback.
     */
    private int cutEndTime;

    private String mVideoPath;

    /**
     * Business key passed to both the editor factory and the effect factory.
     */
    private static final String BIZ_BEEHIVE_VIDEO_EDIT = "BIZ_BEEHIVE_VIDEO_EDIT";

    /**
     * Created in onCreate from mVideoPath and released in onDestroy; it serves thumbnails, the
     * real duration and the final export.
     */
    APVideoEditor mEditor;

    /**
     * Comes from the intent; its videoDuration is overwritten with the editor's measured duration
     * in onCreate, and it is the base of the PhotoInfo returned after export.
     */
    VideoEditInfo mVideoInfo;

    /**
     * Read from the "isShowVideoTimeIndicator" extra; it only decides whether tvTimeIndicator
     * starts visible.
     */
    private boolean isShowTimeIndicator;


    private TextView tvTimeIndicator;


    /**
     * 视频的最大时长(ms)
     */
    int mVideoTimeLimit;

    private VideoCutWrapView videoCutView;

    /**
     * Filter renderer created in initEffect; it draws into videoPlayView and gets frames through
     * surfaceTexture.
     */
    private APVideoEffect mVideoEffect;

    private ImageButton ibBack;

    private Button btnDone;

    private TextView tvTitle;

    private ViewGroup vCutTitle;

    private ViewGroup vFilterTitle;

    private YoukuVideoPlayView videoPlayView;

    /**
     * Input texture of mVideoEffect. The player renders into mPreviewSurface, which wraps it, and
     * its buffer size is set to the video size once the player is prepared.
     */
    private SurfaceTexture surfaceTexture;

    private Surface mPreviewSurface;

    private FilterSelectView vFilterSelect;

    /**
     * Null until the user picks a filter; doCutVideo only sets a filter id on the export request
     * when it is set.
     */
    private Filter mCurrentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On bad params the activity finishes before any view, editor or effect is created, which
        // is why onDestroy null-checks each resource.
        if (!parseParams()) {
            PhotoLogger.w(TAG, "Invalid params,finish activity!");
            finish();
            return;
        }
        setContentView(R.layout.activity_video_preview_edit_with_filter);
        ibBack = (ImageButton) findViewById(R.id.bt_back);
        CommonUtils.setTitleBarBackDrawable(ibBack);
        ibBack.setOnClickListener(this);

        btnDone = (Button) findViewById(R.id.bt_finish);
        btnDone.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_index);
        tvTitle.setText(getString(R.string.str_video_preview));

        tvTimeIndicator = (TextView) findViewById(R.id.tv_time_indicator);
        tvTimeIndicator.setVisibility(isShowTimeIndicator ? View.VISIBLE : View.GONE);

        vFilterSelect = (FilterSelectView) findViewById(R.id.cv_filter_select_view);

        vCutTitle = (ViewGroup)findViewById(R.id.ll_cut_title);
        vFilterTitle = (ViewGroup)findViewById(R.id.ll_filter_title);
        videoCutView = (VideoCutWrapView) findViewById(R.id.video_cut_view);
        videoPlayView = (YoukuVideoPlayView) findViewById(R.id.video_play_view);

        videoPlayView.setOnProgressUpateListener(mPlayProgressListener);
        videoCutView.setOnVideoEditInfoUpdateListener(mEditUpdateListener);

        // The editor must be initialised before getVideoInfo() is read; its duration replaces the
        // one carried in the intent.
        mEditor = APVideoEditService.createVideoEditor(BIZ_BEEHIVE_VIDEO_EDIT, mVideoPath);
        mEditor.init(this, mVideoPath);

        int duration = mEditor.getVideoInfo().duration;
        PhotoLogger.d(TAG, "Before = " + mVideoInfo.videoDuration + "->After = " + duration);

        mVideoInfo.videoDuration = duration;

        mEditor.setVideoThumbnalListener(mThumbLoadListener);
        // Each thumbnail slot wraps its ImageView in a ThumbnailTarget, which is also the request
        // object. The bitmap comes back later through mThumbLoadListener, and the view's tag lets
        // late results for a reused ImageView be dropped.
        videoCutView.setVideoThumbAdapter(new VideoCutWrapView.VideoThumbAdapter(videoCutView) {
            @Override
            public void getVideoThumbnail(ImageView imageView, final long startAt, final long endAt, final int totalCount, final int index) {
                ThumbnailTarget target = new ThumbnailTarget(imageView);
                PhotoLogger.d(TAG, "getVideoThumbnail#thumb### START AT " + startAt + ", startAt = " + startAt);
                mEditor.getThumbnail(target, startAt);
            }
        });
        videoPlayView.setAutoFitCenter();
        videoPlayView.setLooping(true);

        vFilterSelect.setUpData();
        // A selection both records the filter for export and applies it to the live preview.
        // mVideoEffect is only created by init() at the end of onCreate.
        vFilterSelect.setSelectListener(new FilterSelectView.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter pFilter) {
                PhotoLogger.d(TAG, "Set filter id = " + pFilter.filterId);
                mCurrentFilter = pFilter;
                APFilter cFilter = new APFilter();
                cFilter.setFilterId(pFilter.filterId);
                mVideoEffect.applyEffect(cFilter);
            }
        });
        // Panels are wired first, then init() builds the effect before the player that depends on
        // its surface.
        doInitPanel();
        init();
    }

    //=========================IF selectPanelView===============================
    private void doInitPanel(){
        vFilterTitle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectPanel(vFilterTitle);
            }
        });

        vCutTitle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectPanel(vCutTitle);
            }
        });
        // The filter panel is the one shown when the screen opens.
        selectPanel(vFilterTitle);//默认选择滤镜
    }


    /**
     * 解析参数
     */
    private boolean parseParams(){
        mVideoInfo = (VideoEditInfo) getIntent().getSerializableExtra("KEY_EXTRA_VIDEO_INFO");
        // The limit defaults to 10000 when the caller passes none.
        mVideoTimeLimit = getIntent().getIntExtra("KEY_EXTRA_TIME_LIMIT", 10000);
        PhotoLogger.d(TAG, "Video time limit = "+mVideoTimeLimit);
        if(mVideoInfo == null){
            PhotoLogger.w(TAG, "Params invalid.");
            return false;
        }
        // The path is resolved from the info object; an empty result also rejects the launch.
        mVideoPath = VideoUtils.getVideoAbsPath(mVideoInfo);
        if(TextUtils.isEmpty(mVideoPath)){
            PhotoLogger.w(TAG, "Video path invalid,which = "+mVideoPath);
            return false;
        }
        isShowTimeIndicator = getIntent().getBooleanExtra("isShowVideoTimeIndicator", false);
        return true;
    }

    /**
     * 更新时间指示信息
     */
    private void pendingUpdateTimeIndicator(int firstIndex, int lastIndex){
        if(tvTimeIndicator.getVisibility() == View.VISIBLE){
            if(mVideoInfo == null || mVideoInfo.videoDuration <= 0){
                tvTimeIndicator.setText("");
                return;
            }
            float duration = ((float)(lastIndex - firstIndex))/((float)100);
            String hintTxt = (Math.round(duration) / 10f) + "秒" + "/" + (Math.round(mVideoInfo.videoDuration / (float)100) / 10f) + "秒";
            tvTimeIndicator.setText(hintTxt);
        }
    }

    private boolean isOnEditing;
    /**
     * Bridges the cut view to playback. While the user drags, isOnEditing freezes the progress
     * marker. When the drag ends the new range is stored, playback restarts at its start only if
     * the activity is resumed, and the time hint is refreshed.
     */
    private VideoCutWrapView.OnVideoEditInfoUpdateListener mEditUpdateListener = new VideoCutWrapView.OnVideoEditInfoUpdateListener() {
        @Override
        public void onVideoEditFinish(int firstIndex, int lastIndex) {
            isOnEditing = false;
            cutBeginTime = firstIndex;
            cutEndTime = lastIndex;
            PhotoLogger.d(TAG, "-> Start play at " + firstIndex + " to " + lastIndex);
            if (isResumed) {
                doPlay(cutBeginTime);
            }
            pendingUpdateTimeIndicator(firstIndex, lastIndex);
        }

        @Override
        public void onEditStart(boolean pause) {
            isOnEditing = true;
            // Resets the marker to the range start while the handles move; pausing is optional, as
            // the cut view decides.
            videoCutView.setPlayingProgress(0);
            if (pause) {
                videoPlayView.pause();
            }
        }
    };

    /**
     * Called with the player position, then hopped to the UI thread. It maps the position to a
     * 0–100 marker within the range: begin 2000, end 7000 and progress 4500 gives 2500/5000*100 =
     * 50. Once the position passes the range end it seeks back to the start, so preview loops only
     * the selected part rather than the whole file.
     */
    private YoukuVideoPlayView.OnProgressUpdateListener mPlayProgressListener = new YoukuVideoPlayView.OnProgressUpdateListener() {
        @Override
        public void onProgressUpdate(final long progress, final long duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOnEditing) return;
                    int item = (int) (((float) (progress - cutBeginTime)) / ((float) (cutEndTime - cutBeginTime)) * 100);
                    videoCutView.setPlayingProgress(item);
                    if (progress >= cutEndTime && isResumed) {
                        videoPlayView.seekTo(cutBeginTime);
                    }
                }
            });
        }
    };


    /**
     * Order matters: initPlayer's onPrepared uses mPreviewSurface and surfaceTexture, which
     * initEffect creates.
     */
    public void init() {
        initEffect();
        initPlayer();
    }

    /**
     * init effect
     */
    private void initEffect() {
        mVideoEffect = APEffectService.createVideoEffector(BIZ_BEEHIVE_VIDEO_EDIT);
        mVideoEffect.init(getApplicationContext());
        mVideoEffect.setViewContainer(videoPlayView);
        surfaceTexture = mVideoEffect.getInputSurfaceTexture();
        // This Surface is handed to the player in onPrepared and released in onDestroy.
        mPreviewSurface = new Surface(surfaceTexture);
    }

    /**
     * 设置视频ID
     *
     */
    private void initPlayer() {
        try {
            // When prepared, the player is pointed at the effect's surface. The texture buffer and
            // effect frame size are set to the video size, falling back to the intent's width and
            // height if the player reports non-positive values; if both are unusable, sizes are
            // left unchanged.
            videoPlayView.setOnPreparedListener(new YoukuVideoPlayView.OnPreparedListener() {

                @Override
                public void onPrepared(Bundle pExtra) {
                    videoPlayView.setPlayerSurface(mPreviewSurface);
                    int width = pExtra.getInt("videoWidth");
                    int height = pExtra.getInt("videoHeight");
                    if ((width <= 0 || height <= 0) && mVideoInfo != null) {
                        PhotoLogger.d(TAG, "Prepared return width and height invalid.");
                        width = mVideoInfo.videoWidth;
                        height = mVideoInfo.videoHeight;
                    }
                    PhotoLogger.d(TAG, "VideoPlayer#onPrepared### width = " + width + ",height = " + height);
                    if (width > 0 && height > 0) {
                        PhotoLogger.d(TAG, "VideoPlayer#onPrepared Setup width = " + width + ", height = " + height);
                        if(surfaceTexture != null) {
                            surfaceTexture.setDefaultBufferSize(width, height);
                        }
                        mVideoEffect.setFrameSize(width, height);
                    } else {
                        PhotoLogger.d(TAG, "VideoPlayer#onPrepared parse width and height invalid!");
                    }
                }
            });
            // Any exception during listener setup or parameter passing is only logged, leaving the
            // screen without preview.
            setupPLayer();
        } catch (Exception e) {

            PhotoLogger.error(TAG, "MediaPlayer play fail", e);
        }
    }

    /**
     * Configures direct playback of the local file, using the path as both id and URL. Enabling
     * the external surface is what lets onPrepared redirect frames into the filter pipeline.
     */
    private void setupPLayer(){
        Bundle videoBundle = new Bundle();
        videoBundle.putBoolean("isDirectly", true);
        videoBundle.putString("videoId", mVideoPath);
        videoBundle.putString("directlyUrl", mVideoPath);
        videoPlayView.setVideoParams(videoBundle);

        Bundle configBundle = new Bundle();
        configBundle.putString("appId", PhotoServiceImpl.sCallerAPPId);
        configBundle.putString("appVersion", "");
        videoPlayView.setConfigParams(configBundle);
        videoPlayView.setUsingExternalSurface(true);
    }


    /**
     * 视频缩略图回调
     */
    private APVideoThumbnailListener mThumbLoadListener = new APVideoThumbnailListener() {
        @Override
        public void onGetThumbnail(final APVideoThumbnailReq req, final APVideoThumbnailRsp rsp) {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(req instanceof ThumbnailTarget){
                        ((ThumbnailTarget)req).showBitmap(rsp.bitmap);
                    }
                }
            });
        }
    };

    /**
     * Thumbnail request bound to one ImageView; the view's tag records the newest request so a
     * stale response cannot overwrite a newer one.
     */
    class ThumbnailTarget extends APVideoThumbnailReq {
        private ImageView imageView;

        /**
         * Clears any old image and claims the view by tagging it with this request, so earlier
         * targets for the same view stop matching.
         */
        public ThumbnailTarget(ImageView imageView) {
            this.imageView = imageView;
            this.imageView.setImageBitmap(null);
            this.imageView.setTag(this);
        }

        public boolean isTagMatched() {
            return imageView.getTag() == this;
        }

        public void showBitmap(Bitmap bitmap) {
            if (isTagMatched()) {
                imageView.setImageBitmap(bitmap);
            } else {
                PhotoLogger.d(TAG, "Target changed.");
            }
        }

    }


    /**
     * Releases the editor, effect, player and preview surface; each is null-checked because
     * onCreate may have finished early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mEditor != null){
            PhotoLogger.d(TAG, "Release video editor.");
            mEditor.release();
        }
        if(mVideoEffect != null){
            PhotoLogger.d(TAG, "Release video effect.");
            mVideoEffect.release();
        }
        if(videoPlayView != null){
            PhotoLogger.d(TAG, "Release videoPlay view.");
            videoPlayView.stop();
            videoPlayView.release();
        }
        if(mPreviewSurface != null){
            mPreviewSurface.release();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btnDone){
            doCutVideo();
        }else if(v == ibBack){
            finish();
        }
    }

    private VideoCompressDialog mProgressDialog;

    /**
     * Builds the export request from the current range, the optional filter and the source path.
     * It pauses playback, shows the progress dialog and records the start time for the cost log.
     * Results arrive in onProgress and onVideoCutFinished on this activity.
     */
    private void doCutVideo() {
        APVideoEditReq req = new APVideoEditReq();
        req.startPositon = cutBeginTime;
        req.endPosition = cutEndTime;
        if(mCurrentFilter != null){
            req.filterId = mCurrentFilter.filterId;
        }
        req.videoPath = mVideoPath;
        if (videoPlayView.isPlaying()) {
            videoPlayView.pause();
        }
        mProgressDialog = VideoCompressDialog.buildAndShow(this);
        cutStartAt = System.currentTimeMillis();
        PhotoLogger.debug(TAG, "CutVideo params = " + JSONObject.toJSONString(req));
        mEditor.startEdit(req, this);
    }

    private long cutStartAt;

    /**
     * Runs its work on the UI thread. A negative errCode shows an error alert and keeps the screen
     * open. Otherwise it rebuilds a PhotoInfo from the original info and overwrites path (rsp.id),
     * time, duration, size and dimensions with the exported file's values. It then passes that
     * back, sets RESULT_OK and finishes.
     */
    @Override
    public void onVideoCutFinished(final APVideoCutRsp rsp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismiss failures are logged so result handling still runs.
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    PhotoLogger.error(TAG, e);
                }

                if (rsp.errCode < 0) {
                    PhotoLogger.d(TAG, "Cut video error,code = " + rsp.errCode);
                    VideoPreviewActivity.alertCytFailedByErrorCode(rsp.errCode, VideoPreviewEditActivityWithFilter.this);
                } else {
                    PhotoLogger.d(TAG, "Video cut cost: " + (System.currentTimeMillis() - cutStartAt) + ", rsp:" + JSONObject.toJSONString(rsp));
                    PhotoInfo rollbackInfo = VideoEditInfo.rollback(mVideoInfo);
                    rollbackInfo.setModifiedTime(System.currentTimeMillis());
                    rollbackInfo.setPhotoPath(rsp.id);
                    rollbackInfo.setVideoDuration(rsp.duration);
                    rollbackInfo.setPhotoSize(rsp.size);
                    // Stored width and height come from the helper that takes the output rotation
                    // into account, not directly from the raw target sizes.
                    int[] widthAndHeight = VideoUtils.getWidthAndHeightConsiderRotation(
                            rsp.targetWidht, rsp.targetHeight, rsp.rotation);
                    rollbackInfo.setVideoWidth(widthAndHeight[0]);
                    rollbackInfo.setVideoHeight(widthAndHeight[1]);
                    VideoPreviewActivity.notifyResult(getIntent(), rollbackInfo);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * True between onResume and onPause; range changes and loop seeks only drive playback while it
     * is set.
     */
    private boolean isResumed;

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (videoPlayView.isPlaying()) {
            PhotoLogger.d(TAG, "onPause, stop play.");
            videoPlayView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // No range has been reported yet; playback will instead start from onVideoEditFinish once
        // the cut view delivers one.
        if (cutEndTime <= 0) {
            PhotoLogger.d(TAG, "OnResume,but cutEndTime invalid,do nothing");
            return;
        }

        if (!videoPlayView.isPlaying()) {
            PhotoLogger.d(TAG, "onResume, start play.");
            doPlay(cutBeginTime);
        }
    }

    /**
     * Both callers pass cutBeginTime, so playback always restarts at the selected range start.
     */
    private void doPlay(int pBeginPos) {
        PhotoLogger.d(TAG, "doPlay### beginTime = " + pBeginPos);
        // A position of 0 or less means playback has not started yet, so start() is called.
        // Otherwise the player seeks back to the range start and resumes if paused.
        if (videoPlayView.getCurrentPosition() <= 0) {
            PhotoLogger.d(TAG, "CurrentPosition <=0 ,call start.");
            videoPlayView.start();
        } else {
            PhotoLogger.d(TAG, "CurrentPosition >0 ,call seek.");
            videoPlayView.seekTo(pBeginPos);
            if (!videoPlayView.isPlaying()) {
                videoPlayView.start();
            }
        }
    }

    @Override
    protected String getSpmID() {
        return "a310.b3492";
    }

    @Override
    protected Object getSpmObject() {
        return this;
    }

    @Override
    public void onProgress(APVideoCutRsp rsp) {
        PhotoLogger.d(TAG, "Progress = " + rsp.progress);
        if(mProgressDialog != null){
            mProgressDialog.updateProgress(rsp.progress);
        }
    }

    /**
     * Switches between the filter and cut tabs. The chosen tab's title turns #1677FF and the other
     * white, the chosen tab's underline and panel become visible, and the other tab's underline
     * and panel become INVISIBLE, so both keep their layout space.
     */
    private void selectPanel(ViewGroup panelView){
        int selectedTitleColor = Color.parseColor("#1677FF");
        int normalColor = Color.parseColor("#FFFFFF");

        int filterSelectVisibility = View.VISIBLE;
        int cutVisibility = View.INVISIBLE;

        if(panelView == vCutTitle){
            // For the cut tab the two colors swap, so the filter title gets white and the cut
            // title gets #1677FF.
            selectedTitleColor = Color.parseColor("#FFFFFF");

            normalColor = Color.parseColor("#1677FF");
            filterSelectVisibility = View.INVISIBLE;
            cutVisibility = View.VISIBLE;
        }

        TextView tvFilter = (TextView)vFilterTitle.findViewById(R.id.tv_filter_title);
        View vFilterSelected = vFilterTitle.findViewById(R.id.v_filter_selected_hint);
        tvFilter.setTextColor(selectedTitleColor);
        vFilterSelected.setVisibility(filterSelectVisibility);

        TextView tvCut = (TextView)vCutTitle.findViewById(R.id.tv_cut_title);
        View vCutSelected = vCutTitle.findViewById(R.id.v_cut_selected_hint);
        tvCut.setTextColor(normalColor);
        vCutSelected.setVisibility(cutVisibility);

        vFilterSelect.setVisibility(filterSelectVisibility);
        videoCutView.setVisibility(cutVisibility);
    }

}
