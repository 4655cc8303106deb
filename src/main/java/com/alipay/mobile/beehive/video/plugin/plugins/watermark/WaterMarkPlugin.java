/*
 * Shows a video's watermarks, either as a view in the plugin's layout or as a picture file the
 * player draws itself, according to the playback position and the screen mode. Player bus events
 * drive it: video info builds the candidate watermarks and starts picture downloads, the real
 * start decides between picture, default and hidden marks, each position update shows or hides
 * marks whose time window matches, and a screen mode change swaps in that mode's picture. The
 * watermark fields and shown-flags are shared state that these handlers update in turn. Downloads
 * run on an IO executor and share only mDownloadingPaths with the UI-side code.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.player.util.Logger;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.Watermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WaterMarkPlugin extends BaseUIPlugin {

    /**
     * Local folder for downloaded watermark pictures; it ends with a slash, and file paths are
     * built by appending another slash and the file name.
     */
    private static final String WATERMARK_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/alipay/pictures/";
    private static final String TAG = "WaterMarkPlugin";

    /**
     * Screen modes used to pick a picture watermark, derived from isFullScreen() and
     * getScreenDirection() in constructWaterMarks and onScreenModeChange.
     */
    public static class ScreenMode {
        /**
         * 小屏
         */
        public static final int MODE_SMALL = 0;
        /**
         * 横屏全屏
         */
        public static final int MODE_FULL_SCREEN = 1;
        /**
         *竖屏全屏
         */
        public static final int MODE_FULL_SCREEN_VERTICAL = 2;
    }

    /**
     * One candidate picture watermark per g value (0 all, 1 horizontal full, 2 vertical full, 3
     * small), each paired with its local file path.
     */
    private Watermark mAllShowWaterMark;
    private String mAllShowWaterMarkPath;

    private Watermark mHorizontalFullWaterMark;
    private String mHorizontalFullPath;

    private Watermark mVerticalFullWaterMark;
    private String mVerticalFullPath;

    private Watermark mSmallWindowWaterMark;
    private String mSmallWindowPath;

    /**
     * mPicWaterMark and mWaterMarkPath are always assigned together from one of the candidate
     * pairs above, so the path matches the watermark.
     */
    private Watermark mPicWaterMark;  //当前的图片水印
    private String mWaterMarkPath;  //当前的水印图片地址

    private Watermark mYoukuNumWaterMark;
    private Watermark mLicenseWaterMark;

    private WaterMarkView mWaterMarkView;

    /**
     * constructWaterMarks multiplies the k[0] position and size of restricted videos' picture
     * watermarks by this factor.
     */
    private float mLiveSmallScale = 0.35f;//直播小屏,缩放系数

    private SdkVideoInfo mVideoInfo;
    private boolean mShouldShowWaterMark; //是否应该展示水印
    private boolean mShowDefaultWaterMark;//是否展示默认水印

    /**
     * The three shown-flags record what is on screen, so the show and hide calls run once per
     * time-window change rather than on every position update.
     */
    private boolean mIsPicWaterMarkShown = false;//图片水印是否已显示
    private boolean mIsYoukuNumberShown = false;
    private boolean mIsLicenseNumberShown = false;
    /**
     * Set while the default numbers are shown in the first 5 s, so they are hidden only once after
     * that.
     */
    boolean mHasShowDefaultYoukuNumberAndLicenseNum = false;
    /**
     * A player-side picture is pushed only when its file exists and no download of that path is in
     * progress. mDownloadingPaths is written from the IO executor thread.
     */
    private final Set<String> mDownloadingPaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The three constructors only pass through to BaseUIPlugin; createPlugin is the factory used
     * with a layout.
     */
    public WaterMarkPlugin(Context context) {
        super(context);
    }

    public WaterMarkPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkPlugin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the plugin with the single-argument constructor and adds it, visible and
     * WRAP_CONTENT-sized, to bottomLayout; uiConfig and videoConfig are not read here.
     */
    public static WaterMarkPlugin createPlugin(Context context, UIConfig uiConfig,
            VideoConfig videoConfig, FrameLayout bottomLayout) {
        WaterMarkPlugin instant = new WaterMarkPlugin(context);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        instant.setVisibility(View.VISIBLE);
        bottomLayout.addView(instant, layoutparams);
        return instant;
    }

    /**
     * Subscribes to the four event types handled in consumeEvent; mPlayer must be set before this
     * runs, as the method's name suggests.
     */
    @Override
    protected void onPlayerSet() {
        List<String> filters = new ArrayList<String>();
        filters.add("beebus://playerinfo/get_video_info_success");
        filters.add("beebus://playerinfo/real_video_start");
        filters.add("beebus://playerinfo/current_position_update");
        filters.add("beebus://ui/screen_mode_changed");
        mPlayer.getEventBus().register(filters, this);
    }

    /**
     * Dispatches by event type; the three player-info events are expected to carry an SdkVideoInfo
     * in data, and every event is still passed to the base class.
     */
    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.b(TAG, "consumeEvent, event=" + event);
        if ("beebus://playerinfo/get_video_info_success".equals(event.type)) {
            onGetVideoInfoSuccess((SdkVideoInfo)event.data);
        } else if ("beebus://playerinfo/real_video_start".equals(event.type)) {
            onRealVideoStart((SdkVideoInfo)event.data);
        } else if ("beebus://playerinfo/current_position_update".equals(event.type)) {
            onCurrentPositionUpdate((SdkVideoInfo)event.data);
        } else if ("beebus://ui/screen_mode_changed".equals(event.type)) {
            onScreenModeChange();
        }
        return super.consumeEvent(event);
    }

    /**
     * Keeps the info for later screen mode changes, even when null, and builds the watermarks only
     * when the inner video info is present.
     */
    public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        if (mVideoInfo == null) return;
        if (mVideoInfo.getVideoInfo() != null) {
            constructWaterMarks(mVideoInfo, mVideoInfo.getVideoInfo().p());
        }
    }

    /**
     * 视频真正开始播放时，决定显示图片水印、默认水印或隐藏水印
     */
    public void onRealVideoStart(SdkVideoInfo videoInfo) {
        // Builds the watermarks here too if no picture watermark was picked earlier, for example
        // when the info-success event came without inner video info.
        if (videoInfo == null) {
            return;
        }

        if (mPicWaterMark == null && videoInfo.getVideoInfo() != null) {
            constructWaterMarks(videoInfo, videoInfo.getVideoInfo().p());
        }

        // TODO 水印显示能否统一一下
        boolean isDownloadPlay = false;
        // A URL counts as a play URL only when it is non-empty and not the literal "none".
        String url = (videoInfo.getCurrentBitStream() == null) ? null : videoInfo
                .getCurrentBitStream().getUrl();
        boolean hasPlayUrl = !TextUtils.isEmpty(url) && !"none".equals(url);
        // Skippable with no play URL is treated as download playback.
        if (videoInfo.isSkippable() && !hasPlayUrl) {
            isDownloadPlay = true;
        }
        Logger.d(TAG, "isDownloadPlayShowWaterMark=" + isDownloadPlay);

        // Example: url "none", not skippable, bit stream set gives true; a restricted video with
        // any picture candidate also gives true, whatever its URL.
        mShouldShowWaterMark = (isDownloadPlay || (!hasPlayUrl && !videoInfo.isBitStreamUnset())) || (videoInfo.isRestricted() && (mSmallWindowWaterMark != null
                        || mHorizontalFullWaterMark != null
                        || mVerticalFullWaterMark != null
                        || mPicWaterMark != null));
        LogUtils.e(TAG, "onRealVideoStart, mShouldShowWaterMark=" + mShouldShowWaterMark);
        // With no picture candidate, the view is shown either with the default watermark
        // (small-screen flag from !isFullScreen) or with its watermark hidden, and position
        // control is skipped.
        if (mSmallWindowWaterMark == null && mHorizontalFullWaterMark == null && mVerticalFullWaterMark == null && mPicWaterMark == null) { //如果没有水印返回
            if (mShouldShowWaterMark) {
                mWaterMarkView.show();
                Logger.d(TAG, "showDefaultWaterMark");
                mShowDefaultWaterMark = true;
                mWaterMarkView.showDefaultWaterMark(videoInfo.isShowCompleted(), !mPlayer.isFullScreen());
            } else {
                mWaterMarkView.show();
                Logger.d(TAG, "hideWaterMark");
                mWaterMarkView.hideWaterMark();
            }
            return;
        }
        // needRefresh false, so a picture already marked as shown is not drawn again.
        watermarkShowControl(videoInfo, mPlayer.getCurrentPosition(), false);
    }

    /**
     * 水印显示控制
     * @param videoInfo
     * @param currentPosition
     * @param needRefresh 已显示时是否重新刷新
     */
    private void watermarkShowControl(SdkVideoInfo videoInfo, long currentPosition, boolean needRefresh) {
        // A picture is handled when mShouldShowWaterMark is set, or regardless of it when the
        // picture's h is 2.
        if (videoInfo == null) return;

        // e == 0 routes the picture to mWaterMarkView; any other e routes it to the player through
        // setWaterMarkInfo using the local file.
        if (mPicWaterMark != null && (mShouldShowWaterMark || 2 == mPicWaterMark.h)) {  //需要显示水印
            if (mPicWaterMark.e == 0) { //绘制水印
                mWaterMarkView.show();
            }

            // Finds the display entry of k covering the current position; null means outside every
            // window.
            DisplayDTOS displayDTOS = getDisplayDTOS(mPicWaterMark.k, (int)currentPosition);
            // Draws only on entering a window, or on every call when needRefresh is set.
            if (displayDTOS != null && (!mIsPicWaterMarkShown || needRefresh)) {
                mIsPicWaterMarkShown = true;
                if (mPicWaterMark.e == 0) { //绘制水印
                    mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.a,
                            displayDTOS.c, displayDTOS.d, displayDTOS.e, displayDTOS.f, mPlayer.isFullScreen());
                    Logger.d(TAG, "showWaterMark in window");
                } else if (new File(mWaterMarkPath).exists() && !mDownloadingPaths.contains(mWaterMarkPath)) {  //文件存在且未在下载中
                    // Both branches read the same player size; the ratios below divide by it, so a
                    // zero width or height yields infinite or NaN ratios.
                    int videoWidth = mPlayer.getVideoWidth();
                    int videoHeight = mPlayer.getVideoHeight();
                    if (videoInfo.getCurrentBitStream() != null) {
                        videoWidth = mPlayer.getVideoWidth();
                        videoHeight = mPlayer.getVideoHeight();
                    }

                    // Screen density is passed along to the player with the ratios.
                    float density = mContext.getResources().getDisplayMetrics().density;

                    //求相对于视频所占的比例
                    float xRatio = displayDTOS.c / (float)(videoWidth);
                    // By default the ratios are c/width and d/height; e.g. c = 200 on a 1280-wide
                    // video gives 0.15625.
                    float yRatio = displayDTOS.d / (float)(videoHeight);

                    //显示在其他三个角落，取一个点来计算
                    int offsetX = displayDTOS.e;
                    int offsetY = displayDTOS.f;
                    // j selects the mirrored formula; case 2 has no break, so it sets xRatio and
                    // also runs the case 3 line for yRatio. Example 1280x720, c 200, d 60, e 40, f
                    // 30, j 2: xRatio = (1280-40-200)/1280 = 0.8125, yRatio = (720-30-60)/720 =
                    // 0.875.
                    switch(mPicWaterMark.j) {
                        case 1:  //右上角
                            xRatio = (videoWidth - offsetX - displayDTOS.c) / (float)(videoWidth);
                            break;
                        case 2: //右下角
                            xRatio = (videoWidth - offsetX - displayDTOS.c) / (float)(videoWidth);
                        case 3: //左下角
                            yRatio = (videoHeight - offsetY - displayDTOS.d) / (float)(videoHeight);
                    }
                    Logger.d(TAG, "showWaterMark in video");
                    // The 1 in the first argument shows the picture; the hide calls pass 0 with
                    // zeroed geometry.
                    mPlayer.setWaterMarkInfo(1,mWaterMarkPath,offsetX, offsetY, xRatio, yRatio, density);
                }
            }

            // Leaving the window hides once and clears the flag, so a later window shows it again.
            if (displayDTOS == null && mIsPicWaterMarkShown) {
                Logger.d(TAG, "hide watermark. currentPosition=" + currentPosition);
                mIsPicWaterMarkShown = false;
                // A view-drawn picture is hidden in the view only; the player call below is
                // reached only for player-drawn pictures.
                if (mPicWaterMark.e == 0) { //绘制水印
                    mWaterMarkView.hideWaterMark();
                    return;
                }
                //再次隐藏水印
                mPlayer.setWaterMarkInfo(0,mWaterMarkPath,0, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Runs the default numbers, picture, number and license controls on each position tick, all
     * with the player's position in milliseconds.
     */
    public void onCurrentPositionUpdate(SdkVideoInfo videoInfo) {
        if (videoInfo != null) {
            // Position comes from the player rather than from the event's info.
            int currentPosition = (int)mPlayer.getCurrentPosition();
            // Default numbers are used only when the video info gave neither a number nor a
            // license watermark.
            if( mLicenseWaterMark == null && mYoukuNumWaterMark == null){
                // Below 5000 ms the default numbers are shown again on every tick; after that they
                // are hidden at most once thanks to the flag.
                if (currentPosition < 5000) {  //5s之内显示优酷号和许可证
                    mWaterMarkView.show();
                    Logger.d(TAG, "showDefaultYoukuNumAndLicenseNum");
                    mWaterMarkView.showDefaultYoukuNumAndLicenseNum(videoInfo);
                    mHasShowDefaultYoukuNumberAndLicenseNum = true;
                } else if (mHasShowDefaultYoukuNumberAndLicenseNum) {
                    mHasShowDefaultYoukuNumberAndLicenseNum = false;
                    Logger.d(TAG, "hideDefaultYoukuNumAndLicenseNum");
                    mWaterMarkView.hideDefaultYoukuNumAndLicenseNum();
                }
            }

            // Positions are truncated to int; above Integer.MAX_VALUE ms they would wrap negative
            // and match no window.
            watermarkShowControl(videoInfo, currentPosition, false);
            youkuNumberShowControl(currentPosition);
            licenseNumberShowControl(currentPosition);
        }
    }

    /**
     * Shows the number watermark on entering one of its k windows and hides it on leaving, each at
     * most once per change through mIsYoukuNumberShown.
     */
    private void youkuNumberShowControl(int currentPosition) {
        if (mYoukuNumWaterMark != null) {
            DisplayDTOS displayDTOS = getDisplayDTOS(mYoukuNumWaterMark.k, currentPosition);
            if (displayDTOS != null && !mIsYoukuNumberShown) {
                mIsYoukuNumberShown = true;
                mWaterMarkView.showYoukuNum(mYoukuNumWaterMark, displayDTOS.c, displayDTOS.d);
                Logger.d(TAG, "showYoukuNum!");
            }

            if (displayDTOS == null && mIsYoukuNumberShown) {
                mIsYoukuNumberShown = false;
                mWaterMarkView.hideYoukuNum();
                Logger.d(TAG, "hideYoukuNum!");
            }
        }
    }

    /**
     * Same enter and leave logic as the number control, applied to the license watermark and its
     * flag.
     */
    private void licenseNumberShowControl(int currentPosition) {
        if (mLicenseWaterMark != null) {
            DisplayDTOS displayDTOS = getDisplayDTOS(mLicenseWaterMark.k, currentPosition);
            if (displayDTOS != null && !mIsLicenseNumberShown) { //显示许可证
                mIsLicenseNumberShown = true;
                mWaterMarkView.showLicenseNum(mLicenseWaterMark, displayDTOS.c, displayDTOS.d);
                Logger.d(TAG, "showLicenseNum");
            }

            if (displayDTOS == null && mIsLicenseNumberShown) { //隐藏许可证
                mIsLicenseNumberShown = false;
                mWaterMarkView.hideLicenseNum();
                Logger.d(TAG, "hideLicenseNum");
            }
        }
    }

    /**
     * Treats b as a start time and b + a as an inclusive end; an entry whose a is 0 has no end and
     * is returned at the first such match. Otherwise the last covering entry wins. Example [{b 0,
     * a 3000}, {b 10000, a 0}]: 2000 returns the first, 12000 the second, 5000 returns null.
     */
    private DisplayDTOS getDisplayDTOS(DisplayDTOS[] displays, int currentPosition) {
        // Stays null for a null or empty array or when no entry covers the position.
        DisplayDTOS displayDTOS = null;
        if (displays != null) {
            for (int i = 0; i < displays.length; i++) {
                int startTime = displays[i].b;
                // Open-ended entries return at once, so they take priority over entries later in
                // the array.
                if (currentPosition >= startTime && displays[i].a == 0) {
                    return displays[i];
                }
                // The int sum can overflow for very large b + a.
                int endTime = displays[i].b + displays[i].a;
                if (currentPosition >= startTime && currentPosition <= endTime) {
                    displayDTOS = displays[i];
                }
            }
        }
        return displayDTOS;
    }

    /**
     * Sorts the online list into number, license and picture candidates, starts missing picture
     * downloads, then picks mPicWaterMark for the current screen mode. Candidates from earlier
     * calls are kept and only overwritten by new ones with the same role.
     */
    private void constructWaterMarks(SdkVideoInfo videoInfo, Watermark[] onlineWaterMarkList) {
        // A null list leaves every field unchanged, including the current picture.
        if (onlineWaterMarkList != null) {
            for (int i = 0; i < onlineWaterMarkList.length; i++) {
                Watermark watermark = onlineWaterMarkList[i];

                //解析优酷号和licence
                if (watermark.h == 1 && !TextUtils.isEmpty(watermark.l)) {
                        // With h 1 and a non-empty l, d 2 stores the number watermark and d 3 the
                        // license; other d values are ignored.
                        if (watermark.d == 2) { //优酷号
                            mYoukuNumWaterMark = watermark;
                        }
                        if (watermark.d == 3) { //licence
                            mLicenseWaterMark = watermark;
                        }
                }

                // Any h other than 1 with a non-empty a is a picture whose a is a URL; the file
                // name is its last path segment.
                if (watermark.h != 1 && !TextUtils.isEmpty(watermark.a)) {
                    String fileName = watermark.a.substring(watermark.a.lastIndexOf("/") + 1);
                    // fileName需要有后缀
                    if (!fileName.contains(".")) {
                        fileName = fileName + ".png";
                    }
                    // Scales only k[0], so k must be non-empty here. It changes the Watermark
                    // object in place, once per stored object.
                    if (videoInfo.isRestricted() && watermark != mAllShowWaterMark
                            && watermark != mHorizontalFullWaterMark && watermark != mVerticalFullWaterMark
                            && watermark != mSmallWindowWaterMark) {
                        //缩小水印和坐标
                        watermark.k[0].e *= mLiveSmallScale;
                        // e and f are ints, so the compound multiply truncates: 50 becomes 17.
                        watermark.k[0].f *= mLiveSmallScale;


                        watermark.k[0].c *= mLiveSmallScale;
                        watermark.k[0].d *= mLiveSmallScale;
                    }
                    // Creates the whole folder chain before any download uses it.
                    File dir = new File(WATERMARK_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String filePath = WATERMARK_DIR + "/" + fileName;
                    File file = new File(filePath);
                    // add() returns false when the path is already downloading, so one path gets
                    // at most one download at a time.
                    if (!file.exists() && mDownloadingPaths.add(filePath)) {
                        downloadWatermarkPic(watermark.a, filePath);
                    }
                    // g chooses the mode slot; any other g value keeps the picture out of every
                    // slot, though its download still starts.
                    switch (watermark.g) {
                        case 0:  //ALL
                            mAllShowWaterMark = watermark;
                            mAllShowWaterMarkPath = filePath;
                            break;
                        case 1:   //横全屏
                            mHorizontalFullWaterMark = watermark;
                            mHorizontalFullPath = filePath;
                            break;
                        case 2:   //竖全屏
                            mVerticalFullWaterMark = watermark;
                            mVerticalFullPath = filePath;
                            break;
                        case 3:  //小屏
                            mSmallWindowWaterMark = watermark;
                            mSmallWindowPath = filePath;
                            break;
                    }
                }
            }
            Logger.d(TAG, "constructWaterMarks!");
            // Defaults to small screen; full screen with a direction other than 0 or 1 also stays
            // small.
            int screenMode = 0;
            int orientation = mPlayer.getScreenDirection();
            //横全屏、竖全屏
            if (mPlayer.isFullScreen()) {
                switch (orientation) {
                    case 0: //横全屏
                        screenMode = ScreenMode.MODE_FULL_SCREEN;
                        break;
                    case 1: //竖全屏
                        screenMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
                        break;
                }
            }

            //根据场景决策使用哪一张水印
            switch (screenMode) {
                // A null candidate for the chosen mode leaves the previous picture and path in
                // place.
                case ScreenMode.MODE_SMALL:
                    if (mSmallWindowWaterMark != null) { //如果小屏水印不为空
                        mPicWaterMark = mSmallWindowWaterMark;
                        mWaterMarkPath = mSmallWindowPath;
                    }
                    break;
                case ScreenMode.MODE_FULL_SCREEN:
                    if (mHorizontalFullWaterMark != null) { //如果横全屏水印不为空
                        mPicWaterMark = mHorizontalFullWaterMark;
                        mWaterMarkPath = mHorizontalFullPath;
                    }
                    break;
                case ScreenMode.MODE_FULL_SCREEN_VERTICAL:
                    if (mVerticalFullWaterMark != null) { //如果竖全屏水印不为空
                        mPicWaterMark = mVerticalFullWaterMark;
                        mWaterMarkPath = mVerticalFullPath;
                    }
                    break;
            }
            //全部场景都显示的水印优先
            if( mAllShowWaterMark != null ) {
                // An all-mode candidate overrides the mode-specific choice.
                mPicWaterMark = mAllShowWaterMark;
                mWaterMarkPath = mAllShowWaterMarkPath;
            }
        }
    }

    /**
     * Downloads picUrl into filePath on the IO executor; callers add filePath to mDownloadingPaths
     * first, and the task always removes it when done.
     */
    private void downloadWatermarkPic(final String picUrl, final String filePath) {
        // The service lookup result is used directly, so the scheduling service must be
        // registered.
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Work runs off the calling thread; only the synchronized set is shared with it.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public final void run() {
                // mkdir creates a single level; constructWaterMarks has already made the full
                // chain with mkdirs.
                File folder = new File(WATERMARK_DIR);
                if (!folder.exists()) {
                    if (folder.mkdir()) {
                        Logger.d("create font dir success!");
                    }
                } else {
                    Logger.d("font folder is exist.");
                }

                InputStream is = null;
                OutputStream os = null;
                HttpURLConnection con = null;
                // Stays false on any failure, so the finally block deletes the partial file and a
                // later constructWaterMarks call can try again.
                boolean complete = false;
                try {
                    // A file that already exists is kept as complete and is not downloaded again.
                    File outputFile = new File(filePath);
                    if (outputFile.exists()) {
                        Logger.d("default file is exist!");
                        complete = true;
                    } else {
                        // The empty file is created before the connection opens, which is why
                        // readers also check mDownloadingPaths.
                        outputFile.createNewFile();
                        Logger.d("create font file success!");
                        // No response code is checked; the body of getInputStream is copied in
                        // 4096-byte chunks until end of stream.
                        con = (HttpURLConnection) new URL(picUrl).openConnection();
                        is = con.getInputStream();
                        os = new FileOutputStream(outputFile);
                        byte[] b = new byte[4096];
                        int l;
                        while ((l = is.read(b)) != -1) {
                            os.write(b, 0, l);
                        }
                        complete = true;
                        Logger.d("download watermark pic file success! filePath=" + filePath);
                    }
                } catch (IOException e) {
                    Logger.e("Downloading watermark file failed exception!!");
                } catch (Throwable e) {
                    Logger.e(TAG, e);
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (con != null) {
                            con.disconnect();
                        }
                    } catch (IOException e) {
                        Logger.e("Downloading watermark file failed!!");
                    } catch (Throwable e) {
                        Logger.e(TAG, e);
                    }
                    // The delete runs before the path leaves the set, so readers never see a
                    // partial file as ready.
                    if (!complete) {
                        new File(filePath).delete();
                    }
                    // Removed even on failure, so the path can be queued again.
                    mDownloadingPaths.remove(filePath);
                }
            }
        });
    }

    /**
     * Opens the URL and returns its response stream; the connection is not kept, so only the
     * stream can be closed.
     */
    private InputStream getInputStreamFromUrl(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        return urlConnection.getInputStream();
    }

    /**
     * Reselects and redraws the picture for the new screen mode; the mode is derived as in
     * constructWaterMarks.
     */
    public void onScreenModeChange() {
        // Direction 0 maps to horizontal full screen and 1 to vertical; any other value stays
        // small.
        int orientation = mPlayer.getScreenDirection();
        int screenMode = 0;
        //横全屏、竖全屏
        if (mPlayer.isFullScreen()) {
            switch (orientation) {
                case 0: //横全屏
                    screenMode = ScreenMode.MODE_FULL_SCREEN;
                    break;
                case 1: //竖全屏
                    screenMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
                    break;
            }
        }

        //如果是全部都显示（ONLINE_WATER_MARK_DISPLAY_MODE_ALL），横竖全屏切换时需要changeScreenModeForWatermark
        if (mPicWaterMark != null && mPicWaterMark.g == 0) {
            // An all-mode picture stays selected and is only redrawn for the new full-screen
            // state.
            Logger.d(TAG, "onScreenModeChange, OnlineWaterMarkInfo.DISPLAY_MODE_ALL");
            changeScreenModeForWatermark(mPlayer.isFullScreen());
            return;
        }

        // When the view is not showing, nothing changes, including mPicWaterMark.
        if (mWaterMarkView.isShowing()) {
            switch (screenMode) {
                case ScreenMode.MODE_SMALL:
                    if (mPicWaterMark != null && (mPicWaterMark.g == 1 || mPicWaterMark.g == 2)) {
                        Logger.d(TAG, "screenModeChange to MODE_SMALL, hide fullscreen_horizontal or fullscreen_horizontal watermark");
                        if (mPicWaterMark.e == 0) { //绘制水印
                            mWaterMarkView.hideWaterMark();
                        } else {
                            //再次隐藏水印
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 0);
                        }
                    }

                    // Switches to the mode's candidate even when it is null, which turns off
                    // picture handling until one is set again.
                    mPicWaterMark = mSmallWindowWaterMark;
                    mWaterMarkPath = mSmallWindowPath;
                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isShowCompleted(), true);
                    }
                    break;
                case ScreenMode.MODE_FULL_SCREEN:
                    if (mPicWaterMark != null && (mPicWaterMark.g == 3 || mPicWaterMark.g == 2)) {
                        Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN, hide small or fullscreen_vertical watermark");
                        if (mPicWaterMark.e == 0) { //绘制水印
                            mWaterMarkView.hideWaterMark();
                        } else {
                            //再次隐藏水印
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 0);
                        }

                    }

                    mPicWaterMark = mHorizontalFullWaterMark;
                    mWaterMarkPath = mHorizontalFullPath;

                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isShowCompleted(), false);
                    }
                    break;
                case ScreenMode.MODE_FULL_SCREEN_VERTICAL:
                    if (mPicWaterMark != null && (mPicWaterMark.g == 3 || mPicWaterMark.g == 1)) {
                        Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN_VERTICAL, hide small or fullscreen_horizontal watermark");
                        if (mPicWaterMark.e == 0) { //绘制水印
                            mWaterMarkView.hideWaterMark();
                        } else {
                            //再次隐藏水印
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 0);
                        }
                    }

                    mPicWaterMark = mVerticalFullWaterMark;
                    mWaterMarkPath = mVerticalFullPath;

                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isShowCompleted(), false);
                    }
                    break;
                default:
                    break;
            }
            // Draws the newly selected picture at the current position.
            changeScreenModeForWatermark(mPlayer.isFullScreen());
        }
    }

    /**
     * Draws or hides mPicWaterMark for the current position with no shown-flag check, so it
     * redraws on every call and leaves mIsPicWaterMarkShown untouched.
     */
    private void changeScreenModeForWatermark(boolean isFullScreen) {
        if (mPicWaterMark != null) {
            // Uses the same window lookup as watermarkShowControl, but ignores
            // mShouldShowWaterMark.
            DisplayDTOS displayDTOS = getDisplayDTOS(mPicWaterMark.k, (int) mPlayer.getCurrentPosition());
            if (displayDTOS != null) {
                if (mPicWaterMark.e == 0) { //绘制水印
                    mWaterMarkView.show();
                    mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.a, displayDTOS.c,
                            displayDTOS.d, displayDTOS.e, displayDTOS.f, isFullScreen);
                    Logger.d(TAG, "showWaterMark in window");
                } else if (new File(mWaterMarkPath).exists() && !mDownloadingPaths.contains(mWaterMarkPath)) { //如果文件有
                    int videoWidth = mPlayer.getVideoWidth();
                    int videoHeight = mPlayer.getVideoHeight();
                    // mPlayer was already dereferenced above, so it is non-null here and both
                    // branches give the same size.
                    if (mPlayer != null) {
                        videoWidth = mPlayer.getVideoWidth();
                        videoHeight = mPlayer.getVideoHeight();
                    }

                    // Same ratio rules as watermarkShowControl: j 1 mirrors x, j 2 mirrors both
                    // through the missing break, j 3 mirrors y.
                    float xRatio = displayDTOS.c / (float)(videoWidth);
                    float yRatio = displayDTOS.d / (float)(videoHeight);

                    //显示在其他三个角落，取一个点来计算
                    int offsetX = displayDTOS.e;
                    int offsetY = displayDTOS.f;
                    // Example 1920x1080, c 300, d 90, e 20, f 20, j 3: xRatio = 300/1920 =
                    // 0.15625, yRatio = (1080-20-90)/1080 ≈ 0.898.
                    switch(mPicWaterMark.j) {
                        case 1:  //右上角
                            xRatio = (videoWidth - offsetX - displayDTOS.c) / (float)(videoWidth);
                            break;
                        case 2: //右下角
                            xRatio = (videoWidth - offsetX - displayDTOS.c) / (float)(videoWidth);
                        case 3: //左下角
                            yRatio = (videoHeight - offsetY - displayDTOS.d) / (float)(videoHeight);
                    }

                    float density = mContext.getResources().getDisplayMetrics().density;
                    Logger.d(TAG, "showWaterMark in video");
                    mPlayer.setWaterMarkInfo(1, mWaterMarkPath, offsetX, offsetY, xRatio, yRatio, density);
                }
            }

            // Outside every window the picture is hidden; view-drawn pictures return after hiding
            // in the view.
            if (displayDTOS == null) {
                if (mPicWaterMark.e == 0) { //绘制水印
                    mWaterMarkView.hideWaterMark();
                    return;
                }

                //再次隐藏水印
                mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 1);
            }
        }
    }

    /**
     * Layout inflated for this plugin; it must contain the rl_watermark view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_watermark_container;
    }

    /**
     * The handlers call mWaterMarkView without null checks, so inflation must happen before any
     * bus event arrives.
     */
    @Override
    protected void viewInflated(Context context, View view) {
        // The cast requires rl_watermark to be a WaterMarkView in the layout.
        mWaterMarkView = (WaterMarkView)view.findViewById(R.id.rl_watermark);
    }
}
