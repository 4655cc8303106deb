/*
 * Wraps a BeeVideoPlayerView for an H5 page. Page calls such as config, play, pause, seek,
 * fullscreen and floating become player calls, and player callbacks become H5Event objects sent
 * through IEventListener and also passed to an optional user listener. setPlayerConfig has to run
 * before playback, because it resolves the player type, creates or swaps the player view through
 * initPlayer and prepares the poster. One player container is moved between this layout, the
 * activity decor view (fullscreen) and a floating service, and its child index is remembered so it
 * can be put back. Page lifecycle calls decide when to enter or leave floating mode, and they
 * pause or stop playback depending on whether the stream is live.
 */
package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.urltransform.BeeIDTransUtils;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.BeeSystemUtils;
import com.alipay.mobile.beehive.utils.KeepAliveHelper;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.beehive.utils.floating.DefaultFloatingListener;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.FloatingPermission;
import com.alipay.mobile.beehive.utils.floating.service.BeeFloatingBaseService;
import com.alipay.mobile.beehive.utils.floating.service.BeeFloatingViewService;
import com.alipay.mobile.beehive.utils.floating.service.BeeFloatingWindowService;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.utils.DownGradeUtils;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Page;

import java.io.Serializable;
import java.util.Map;

/**
 * A FrameLayout host whose fields are shared by the player listener, the three floating-mode
 * listeners, the service callbacks and the two Runnables below.
 */
public class BeeVideoPlayerViewWrapper extends FrameLayout {
    /**
     * Appending hashCode() lets log lines from several wrappers in one process be told apart.
     */
    private final String TAG = "BeeVideoPlayerViewWrapper[" + hashCode() + "]";
    /**
     * Delay in milliseconds between checks that the requested orientation has been applied before
     * the system bars are hidden.
     */
    private static final long HIDE_DELAY = 300;

    private Context mContext;
    /**
     * Caller-supplied identifier; it is only logged and returned by getKey.
     */
    private String mKey;
    private BeeVideoPlayerView mPlayerView = null;
    private PlayerPosterView mPosterView;
    /**
     * Window flags and system UI visibility are saved when fullscreen is entered and written back
     * when it is left, so they are only meaningful after a fullscreen entry.
     */
    private int lastFlags;
    private int lastVisibility;
    /**
     * flOuterContainer is the fixed parent, while flPlayerContainer is the piece that is detached
     * and moved to the decor view or to the app-wide floating window.
     */
    private FrameLayout flOuterContainer;
    private FrameLayout flPlayerContainer;
    private UIConfig mUIConfig;
    private VideoConfig mVideoConfig;
    private boolean mIsFullScreen;
    private IEventListener mEventListener;
    /**
     * Last size reported by onVideoSizeChanged. It stays 0 until the first report, and while it is
     * 0 enterFloatingWindow falls back to 360x640.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mEnableUpsInfo = false;
    private boolean mIsFloating;  // is in Floating window mode
    /**
     * Chosen by setFloatingMode. With NONE, showFloatingWindow, visChanged, onPagePause and
     * onPageClosed do nothing because each of them checks for a specific type.
     */
    private FloatingParams.WindowType mFloatingType = FloatingParams.WindowType.NONE;
    /**
     * Mode-specific listener that the service callback forwards to. It is stored before a
     * permission request so the permission Runnable can reuse it.
     */
    private DefaultFloatingListener mFloatingListener;
    /**
     * Blocks new floating attempts while a permission flow is open. onCancel, a granted permission
     * or stopPlay clear it.
     */
    private boolean mIsRequestingPermission = false;
    /**
     * Page-requested fullscreen angle in degrees. playerToolbarAction recognises 0, 90 and -90;
     * the initial -100 matches none of them, so the video aspect decides.
     */
    private int mRequestDirection = -100;

    private BeeFloatingBaseService mFloatingService;
    private String mAppId = "";
    private String mAppVersion = "";
    private String mPageUrl;
    private H5Page mH5Page;
    /**
     * Index of flPlayerContainer inside flOuterContainer. Fullscreen entry and app-wide floating
     * entry both write it, and it is used when the container is re-added.
     */
    private int mPlayerLayoutIndex = 0;
    private PlayerDownGradeView mDownGradeView;
    /**
     * Ensures the downgrade error event is sent at most once for the life of this wrapper.
     */
    private boolean mHasPostDowngradeInfo = false;
    /**
     * Set when playback was paused because the page left or the floating window closed.
     * onPageResume clears it and restarts playback from position 0.
     */
    private boolean mPausedByPagePause = false;
    /**
     * The permission-poll Runnable opens the floating window only when this is false, that is,
     * while the page is not in front.
     */
    private boolean mIsPageResumed = false;

    /**
     * All delayed work (nav-bar hiding, permission polling, view reattachment) runs on the main
     * looper through this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Frame captured by takeSnapshot and scaled on demand by getSnapshot.
     */
    private Bitmap mSnapshot;
    private boolean mIsLive;
    private boolean mIsRRtcMode;
    /**
     * Created on the first app-wide floating entry; it is stopped and set to null after the
     * floating window detaches.
     */
    private KeepAliveHelper mKeepAliveHelper;

    /**
     * Playback counter: 0 when idle, 1 after startPlay and before the first frame, 2 once the
     * first frame has rendered. Stop and error reset it to 0.
     */
    private int mPlayTimes;

    /**
     * Inflates the wrapper layout and looks up the containers, the poster view and the downgrade
     * view. No player view exists until setPlayerConfig calls initPlayer.
     */
    public BeeVideoPlayerViewWrapper(Context context, String key) {
        super(context);
        mContext = context;
        mKey = key;


        LayoutInflater.from(context).inflate(R.layout.layout_bee_player_wrapper, this);
        flOuterContainer = (FrameLayout) findViewById(R.id.fl_bee_player_view_container);
        flPlayerContainer = (FrameLayout) findViewById(R.id.fl_player_container);

        mPosterView = (PlayerPosterView) findViewById(R.id.rl_player_poster);
        // Tapping the poster starts playback at the configured start position. It does nothing
        // before a config has been stored.
        mPosterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoConfig != null) {
                    startPlay(mVideoConfig.startPlayPos);
                }
            }
        });
        // The poster and the downgrade view start hidden; setPlayerConfig decides whether either
        // is shown.
        mPosterView.hide();

        mDownGradeView = (PlayerDownGradeView) findViewById(R.id.rl_player_downgrade);
        mDownGradeView.setVisibility(GONE);

        mPlayTimes = 0;
    }

    /**
     * If no player view exists, or the requested type differs from the current one, a new view is
     * created. A type change first clears the container so the old view is dropped. When the type
     * matches, the existing view is kept. In every case a fresh listener is attached, which
     * replaces the one from the previous call.
     */
    private void initPlayer(Context context, int playerType) {
        LogUtils.warn(TAG, "BeePlayerViewWrapper, initPlayer, playerType=" + playerType);
        if (mPlayerView == null) {
            mPlayerView = new BeeVideoPlayerView(context, playerType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            flPlayerContainer.addView(mPlayerView, params);
        } else {
            if (playerType != mPlayerView.getPlayerType()) {
                flPlayerContainer.removeAllViews();
                mPlayerView = new BeeVideoPlayerView(context, playerType);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                flPlayerContainer.addView(mPlayerView, params);
            }
        }
        // The live flag is pushed on every call because the view may have just been recreated.
        mPlayerView.setLive(mIsLive);
        mPlayerView.setBeeVideoPlayerListener(new DefaultBeeVideoPlayerListener() {
            @Override
            public void playerPlayCompletion() {
                // Dereferences mVideoConfig directly. A completion is only expected after
                // setPlayerConfig has stored a config.
                LogUtils.debug(TAG, "playerPlayCompletion, loopCount=" + BeeVideoPlayerViewWrapper.this.mVideoConfig.loopCount);

                // Looping countdown, traced for loopCount 3. The first completion lowers it to 2,
                // the second to 1, and the third reaches the else branch and stops. State 5 is
                // posted on every completion. The decrement changes the stored config object
                // itself.
                if (BeeVideoPlayerViewWrapper.this.mVideoConfig.isLooping) {
                    postStateInfo(5);

                    if (BeeVideoPlayerViewWrapper.this.mVideoConfig.loopCount > 1) {
                        BeeVideoPlayerViewWrapper.this.mVideoConfig.loopCount--;
                        return;
                    } else {
                        // Last loop: playback stops, then the stopped cover is shown and the
                        // toolbar hidden. The view is null-checked because stopPlay does not clear
                        // it.
                        BeeVideoPlayerViewWrapper.this.stopPlay();
                        if (mUserPlayerListener != null) {
                            mUserPlayerListener.playerPlayCompletion();
                        }
                        if (mPlayerView != null) {
                            mPlayerView.showOrHideView("player_stopped_cover", true, false, false);
                            mPlayerView.showOrHideView("std_tool_bar", false, false, false);
                        }
                        return ;
                    }
                }

                // For non-looping playback, completion leaves fullscreen, reloads the thumbnail,
                // posts state 5 and lets the screen turn off.
                exitFullScreen();
                if (mVideoConfig != null && mPlayerView != null) {
                    mPlayerView.loadVideoThumb(mVideoConfig.videoId);
                }

                postStateInfo(5);
                keepScreenOn(false);

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerPlayCompletion();
                }
            }

            @Override
            public void playerStopped() {
                exitFullScreen();
                // If the UI config asks for a poster, the poster view is shown. Otherwise the
                // player falls back to its own thumbnail of the video.
                if (mUIConfig.showFirstFrameAsPoster || !TextUtils.isEmpty(mUIConfig.posterUrl)) {
                    mPosterView.show();
                } else {
                    if (mVideoConfig != null && mPlayerView != null) {
                        mPlayerView.loadVideoThumb(mVideoConfig.videoId);
                    }
                }
                postStateInfo(0);
                keepScreenOn(false);

                // The floating window is closed with reason PLAYER_STOPPED. The mini-program
                // listener skips that reason, so it does not try to pause again.
                if (mFloatingService != null && mPlayerView != null) {
                    mFloatingService.removeFloatingView(FloatingParams.RemovedReason.PLAYER_STOPPED);
                }
                // Resetting the counter makes the next startPlay call notify the floating service
                // with onPlayStart again.
                mPlayTimes = 0;
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerStopped();
                }
            }

            @Override
            public void playerPlaying() {
                LogUtils.info(TAG, "playerPlaying, mPlayTimes=" + mPlayTimes);
                // Until the first frame has rendered (count 1), the playing state is not reported
                // here, because onFirstFrameRendered reports it once. Later playing callbacks,
                // such as after a pause, are forwarded normally.
                if (mPlayTimes > 1) {
                    postStateInfo(1);
                    if (mUserPlayerListener != null) {
                        mUserPlayerListener.playerPlaying();
                    }
                }
                // The screen is kept on on every playing callback, including the first one, which
                // is not reported to listeners.
                keepScreenOn(true);
            }

            @Override
            public void playerPaused() {
                postStateInfo(2);
                keepScreenOn(false);
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerPaused();
                }
            }

            @Override
            public void playerBuffering() {
                postStateInfo(3);
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerBuffering();
                }
            }

            @Override
            public void playerBufferingEnd() {
                postStateInfo(4);
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerBufferingEnd();
                }
            }

            @Override
            public void onProgressUpdate(long pos, long dur, long bufDur) {
                // Any progress tick hides the poster. Position, duration and buffered duration are
                // packed into a type-1 event.
                mPosterView.hide();
                H5Event event = new H5Event(1, 0, "");
                event.timeStruct = new H5Event.TimeStruct(pos, dur, bufDur);
                if (mEventListener != null) {
                    mEventListener.onReceiveNativeEvent(event);
                }

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onProgressUpdate(pos, dur, bufDur);
                }
            }

            @Override
            public void onFirstFrameRendered() {
                LogUtils.info(TAG, "onFirstFrameRendered, mPlayTimes=" + mPlayTimes);
                // First frame after startPlay: state 1 is posted, the counter moves from 1 to 2,
                // and the user listener gets its first playerPlaying call.
                if (mPlayTimes == 1) {
                    postStateInfo(1);
                    mPlayTimes++;
                    if (mUserPlayerListener != null) {
                        mUserPlayerListener.playerPlaying();
                    }
                }

                mPosterView.hide();
                // State 6 is posted on every first-frame callback, whatever the counter is.
                postStateInfo(6);
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onFirstFrameRendered();
                }
            }

            @Override
            public void onVideoSizeChanged(final int videoWidth, final int videoHeight, final Bundle bundle) {
                LogUtils.info(TAG, "onVideoSizeChanged, width=" + videoWidth + ", height=" + videoHeight);
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                // While floating, the floating view is resized to match the new video dimensions.
                if (mIsFloating && mFloatingService != null && mPlayerView != null) {
                    mFloatingService.updateFloatingView(mPlayerView.getVideoView(), FloatingParams.FloatingPosition.RIGHT, mVideoWidth, mVideoHeight);
                }

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onVideoSizeChanged(videoWidth, videoHeight, bundle);
                }
            }

            @Override
            public void onLossAudioFocus() {
                LogUtils.info(TAG, "onLossAudioFocus");
                // Losing audio focus closes the floating window with ANOTHER_PLAYER; the app-wide
                // listener then stops or pauses playback.
                exitFloatingWindow(FloatingParams.RemovedReason.ANOTHER_PLAYER);

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onLossAudioFocus();
                }
            }

            @Override
            public void playerToolbarAction(String clientId, Object userData, boolean isCurFullScreen) {
                LogUtils.info(TAG, "playerToolbarAction, mContext=" + mContext + "action=" + clientId + ", other=" + userData);
                // Fullscreen toggling needs an Activity context. For this action, userData is cast
                // to Boolean, with true meaning enter.
                if ("action_toolbar_fullscreen".equals(clientId) && mContext instanceof Activity) {
                    if ((Boolean) userData) {  // fullscreen
                        Activity activity = (Activity) mContext;
                        int direction;

                        // The default orientation comes from the aspect ratio: 1 (portrait) when
                        // the video is taller than wide, otherwise 0 (landscape), as ActivityInfo
                        // defines them.
                        if (mPlayerView != null && mPlayerView.getVideoWidth() < mPlayerView.getVideoHeight()) {  // vertical
                            direction = 1;
                        } else {
                            direction = 0;
                        }

                        // When not yet fullscreen, a page request overrides the aspect choice: 0°
                        // gives portrait (1), 90° gives landscape (0), and -90° gives reverse
                        // landscape (8). For example, a 1920x1080 video with a -90 request ends up
                        // at 8.
                        if (!isCurFullScreen) {
                            if (mRequestDirection == 0) {
                                direction = 1;
                            } else if (mRequestDirection == 90) {
                                direction = 0;
                            } else if (mRequestDirection == -90) {
                                direction = 8;
                            }
                        }

                        enterFullScreen(activity, true, direction);
                        // mPlayerView is not null-checked here; it is the source of this callback.
                        mPlayerView.setScreenDirection(direction);
                    } else {
                        // Leaving fullscreen always returns to portrait.
                        Activity activity = (Activity) mContext;
                        enterFullScreen(activity, false, 1);
                        mPlayerView.setScreenDirection(1);
                    }

                    // Each recognised toolbar action becomes a type-3 event carrying a short
                    // action name; any other clientId reaches only the user listener.
                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "fullscreen", null);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                } else if ("action_toolbar_play".equals(clientId)) {

                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "play", null);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                } else if ("action_center_play".equals(clientId)) {
                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "centerplay", null);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                } else if ("action_toolbar_mute".equals(clientId)) {

                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "mute", userData);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                } else if ("action_error_replay".equals(clientId)) {

                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "retry", userData);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                } else if ("action_mobilenet_play".equals(clientId)) {
                    if (mEventListener != null) {
                        H5Event event = new H5Event(3, 0, "mobilenetplay", userData);
                        mEventListener.onReceiveNativeEvent(event);
                    }
                }

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerToolbarAction(clientId, userData, isCurFullScreen);
                }
            }

            @Override
            public void onViewClicked(Point point, Point screenPoint) {
                // The screen coordinates, not the view-local point, are what go to the page.
                H5Event event = new H5Event(5, 0, "", screenPoint);

                if (mEventListener != null) {
                    mEventListener.onReceiveNativeEvent(event);
                }

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onViewClicked(point, screenPoint);
                }
            }

            @Override
            public void playerError(int errCode, String msg, Bundle bundle) {
                LogUtils.warn(TAG, "playerError, code=" + errCode + ", desc=" + msg + ", bundle=" + bundle);
                // A JSONObject stored under "pay-info" in the bundle is attached to the type -1
                // error event; any other value is ignored.
                JSONObject payInfoJObj = null;
                if (bundle != null) {
                    Serializable serializable = bundle.getSerializable("pay-info");
                    if (serializable != null && serializable instanceof JSONObject) {
                        payInfoJObj = (JSONObject) serializable;
                    }
                }
                H5Event event = new H5Event(-1, errCode, msg, payInfoJObj);
                if (mEventListener != null) {
                    mEventListener.onReceiveNativeEvent(event);
                }
                // After an error the screen may sleep, the poster is hidden and the counter is
                // reset, so a later startPlay counts as a fresh start.
                keepScreenOn(false);
                mPosterView.hide();
                mPlayTimes = 0;
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.playerError(errCode, msg, bundle);
                }
            }

            @Override
            public void onPlayerInfo(int code, String desc, Bundle bundle) {
                LogUtils.info(TAG, "onPlayerInfo, code=" + code + ", info=" + desc + ", bundle=" + bundle);
                JSONObject payInfoJObj = null;
                String upsRaw = null;
                // A pay-info object is reported as a type -1 event only when it holds at least one
                // entry.
                if (bundle != null) {
                    Serializable serializable = bundle.getSerializable("pay-info");
                    if (serializable != null && serializable instanceof JSONObject) {
                        payInfoJObj = (JSONObject) serializable;
                        if (payInfoJObj.size() > 0) {
                            H5Event event = new H5Event(-1, 0, desc, payInfoJObj);
                            if (mEventListener != null) {
                                mEventListener.onReceiveNativeEvent(event);
                            }
                        }
                    }

                    upsRaw = bundle.getString("ups-raw");
                }

                // Raw "ups-raw" info goes out as a type-8 event only when setMicroAppInfo enabled
                // it for this app id. Neither this callback nor onGetDefinitionInfo is passed to
                // mUserPlayerListener.
                if (!TextUtils.isEmpty(upsRaw) && mEventListener != null && mEnableUpsInfo) {
                    H5Event event = new H5Event(8, code, upsRaw, null);
                    mEventListener.onReceiveNativeEvent(event);
                } else {
                    if (mEventListener != null) {
                        LogUtils.warn(TAG, "onPlayerInfo, upsRaw is null or mEnableUpsInfo=" + mEnableUpsInfo);
                    }
                }
            }

            @Override
            public void onControlsShow(String clientId, boolean isShow, Object other) {
                // Controls visibility goes to the page as a type-4 event with a Boolean payload.
                H5Event event = new H5Event(4, 0, "", isShow);
                if (mEventListener != null) {
                    mEventListener.onReceiveNativeEvent(event);
                }

                if (mUserPlayerListener != null) {
                    mUserPlayerListener.onControlsShow(clientId, isShow, other);
                }
            }

            @Override
            public void onGetDefinitionInfo(DefinitionInfo result) {
                LogUtils.info(TAG, "onGetDefinitionInfo, updateQualityList, info=" + result);
                // Definition (quality) info is sent to the page as a type-7 event.
                H5Event event = new H5Event(7, 0, "", result);
                if (mEventListener != null) {
                    mEventListener.onReceiveNativeEvent(event);
                }
            }
        });
    }

    /**
     * Receiver for every H5Event this wrapper produces; the H5 bridge sets it through
     * setEventListener.
     */
    public interface IEventListener {
        void onReceiveNativeEvent(H5Event event);
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Either config being null returns at once with nothing changed. The order is: downgrade
     * check, empty-id substitution, unchanged-config short circuit, player type resolution, player
     * creation, poster setup, and finally config push and optional autoplay.
     */
    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay) {
        LogUtils.info(TAG, "setPlayerConfig, key=" + mKey + ", videoConfig=" + videoConfig + ", uiConfig=" + uiConfig);
        if (videoConfig == null || uiConfig == null) {
            return ;
        }

        // A downgraded app, video or business shows the downgrade view, stops any playback and
        // reports error code 10000 once, leaving the stored configs untouched.
        if (DownGradeUtils.isDownGrade(mAppId, videoConfig.videoId, videoConfig.businessId)) {
            LogUtils.warn(TAG, "setPlayerConfig, is Downgrade!!!!!!!!!!");
            mDownGradeView.setVisibility(VISIBLE);
            stopPlay();

            if (mEventListener != null && !mHasPostDowngradeInfo) {
                mHasPostDowngradeInfo = true;
                H5Event event = new H5Event(-1, 10000, "", null);
                mEventListener.onReceiveNativeEvent(event);
            }

            return ;
        } else {
            mDownGradeView.setVisibility(GONE);
        }

        // An empty videoId becomes a single space, so the non-empty check further down passes and
        // a player view is still created.
        if (TextUtils.isEmpty(videoConfig.videoId)) {
            videoConfig.videoId = " ";
        }

        // The equality check runs after the space substitution. A repeated call with equal configs
        // changes nothing and does not autoplay.
        if (mVideoConfig != null && mVideoConfig.equals(videoConfig) && mUIConfig != null && mUIConfig.equals(uiConfig)) {
            LogUtils.warn(TAG, "setPlayerConfig, videoConfig and uiConfig not changed, just return!!");
            return ;
        }

        mVideoConfig = videoConfig;
        mUIConfig = uiConfig;

        // needUps starts true and the type starts at 3; extraInfo and the transformation below can
        // change both.
        boolean needUps = true;
        int type = 3;
        if (videoConfig.extraInfo != null) {
            try {
                int srcType = videoConfig.extraInfo.getIntValue("srcType");
                type = 3;
                // srcType 10 or 11 selects type 1, and every other value keeps 3. A parse
                // exception is caught and keeps type 3 as well.
                switch (srcType) {
                    case 0:
                    case 1:
                    case 2:
                    default:
                        break;
                    case 10:
                    case 11:
                        type = 1;
                        break;
                }

                LogUtils.debug(TAG, "setPlayerConfig, srcType=" + srcType + ", final player type=" + type);
            } catch (Exception e) {
                LogUtils.debug(TAG, "setPlayerConfig, parse extraInfo exception, type=" + type);
            }
        }

        LogUtils.info(TAG, "setPlayerConfig, after parse extraInfo, type=" + type);

        if (videoConfig != null && !TextUtils.isEmpty(videoConfig.videoId)) {
            // The transformed URL replaces videoId on the caller's object, which is also
            // mVideoConfig. Its type and needUps win over the values parsed above, and RRtc mode
            // then forces type 4.
            BeeIDTransUtils.PlayerCoreInfo coreInfo = BeeIDTransUtils.generateCoreInfo(videoConfig.videoId, type, true);
            videoConfig.videoId = coreInfo.url;
            needUps = coreInfo.needUps;
            type = coreInfo.type;
            if (mIsRRtcMode) {
                type = 4;
                LogUtils.debug(TAG, "setPlayerConfig, isRRtcMode, type=" + type);
            }

            initPlayer(mContext, type);
        }

        // The app id and version are passed to the player only when a view exists.
        if (mPlayerView != null) {
            mPlayerView.setAppId(mAppId, mAppVersion);
        }

        mPosterView.setConfig(mUIConfig);
        // Without first-frame posters and without a poster URL, the poster stays hidden. Otherwise
        // it is shown and loaded from the transformed poster URL or, failing that, from the video
        // itself.
        if (!mUIConfig.showFirstFrameAsPoster && TextUtils.isEmpty(mUIConfig.posterUrl)) {
            mPosterView.hide();
        } else {
            mPosterView.show();

            if (!TextUtils.isEmpty(mUIConfig.posterUrl)) {
                BeeIDTransUtils.PlayerCoreInfo coreInfo = BeeIDTransUtils.generateCoreInfo(mUIConfig.posterUrl, type, false);
                mPosterView.loadFrameFromUrl(coreInfo.url, mUIConfig.posterSize);
            } else {
                // A non-empty "ccode" in extraInfo overrides the config's own code for the poster
                // frame request.
                String ccode = videoConfig.youkuCCode;
                if (videoConfig.extraInfo != null) {
                    String temp = videoConfig.extraInfo.getString("ccode");
                    if (!TextUtils.isEmpty(temp)) {
                        ccode = temp;
                    }
                }
                mPosterView.loadFrameFromVideo(videoConfig.videoId, ccode, needUps, type == 1, mUIConfig.posterSize);
            }
        }

        if (mPlayerView != null) {
            // The watermark flag in the UI config follows needUps and is written into mUIConfig
            // before it is passed to the player.
            if (needUps) {
                mUIConfig.needYoukuWaterMark = true;
            } else {
                mUIConfig.needYoukuWaterMark = false;
            }

            mPlayerView.setPlayerConfig(mVideoConfig, mUIConfig);
            // Autoplay starts at the configured position unless the player reports it is paused.
            if (autoPlay && !mPlayerView.isPaused()) {
                startPlay(videoConfig.startPlayPos);
            }
        }
    }

    /**
     * Each call first resets the type to NONE. An unrecognised mode leaves mFloatingService as it
     * was. "page" and "miniprogram"/"microapp" use the view-based service, while "app" uses the
     * window-based service.
     */
    public void setFloatingMode(String floatingMode) {
        mFloatingType = FloatingParams.WindowType.NONE;

        if ("page".equals(floatingMode)) {
            mFloatingType = FloatingParams.WindowType.PAGE;
            mFloatingService = BeeFloatingViewService.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        } else if ("miniprogram".equals(floatingMode) || "microapp".equals(floatingMode)) {  // 小程序浮窗
            mFloatingType = FloatingParams.WindowType.MINI_PROGRAM;
            mFloatingService = BeeFloatingViewService.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        } else if ("app".equals(floatingMode)) {
            mFloatingService = BeeFloatingWindowService.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            mFloatingType = FloatingParams.WindowType.ALIPAY_APP;
        }
    }

    /**
     * True only while an app-wide floating window is actually showing.
     */
    public boolean isGlobalFloating() {
        return mFloatingType == FloatingParams.WindowType.ALIPAY_APP && mIsFloating;
    }

    public void updateQualityList(String clientId) {
        if (!TextUtils.isEmpty(clientId) && mPlayerView != null) {
            mPlayerView.updateQualityList(clientId);
        }
    }

    /**
     * An app-level downgrade shows the downgrade view immediately. UPS info is enabled when the
     * config string contains the app id as a substring; if the config is empty, the previous
     * setting stays.
     */
    public void setMicroAppInfo(H5Page h5Page, String appId, String appVersion, String pageUrl) {
        LogUtils.warn(TAG, "setMicroAppInfo, appId=" + appId + ", appVersion=" + appVersion + ", pageUrl=" + pageUrl);
        mH5Page = h5Page;
        mAppId = appId;
        mAppVersion = appVersion;
        mPageUrl = pageUrl;

        if (DownGradeUtils.isDownGrade(mAppId, "", "")) {
            mDownGradeView.setVisibility(VISIBLE);
        }

        String enableUps = ConfigUtils.getConfig("beevideo_enable_ups_info");
        if (TextUtils.isEmpty(enableUps)) {
            return ;
        }
        mEnableUpsInfo = enableUps.contains(mAppId);
        LogUtils.debug(TAG, "setMicroAppInfo, mEnableUpsInfo=" + mEnableUpsInfo);
    }

    /**
     * Captures the current frame so getSnapshot can serve it later; without a player view nothing
     * changes.
     */
    public void takeSnapshot() {
        LogUtils.info(TAG, "takeSnapshot");
        if (mPlayerView != null) {
            mSnapshot = mPlayerView.takeSnapshot();

            if (mSnapshot != null) {
                LogUtils.info(TAG, "takeSnapshot finished, mSnapshot.dimension=" + mSnapshot.getWidth() + "x" + mSnapshot.getHeight());
            }
        }
    }

    /**
     * The stored frame is stretched to fill width x height, so the aspect ratio is not kept. For
     * example, a 1280x720 frame requested at 300x300 is squeezed horizontally. Returns null when
     * no snapshot was taken; format, mimetype and extraParams are only logged.
     */
    public Bitmap getSnapshot(int width, int height, String format, String mimetype, Map<String, String> extraParams) {
        LogUtils.warn(TAG, "getSnapshot, width=" + width + ", height=" + height + ", s=" + format + ", s1=" + mimetype + ", map=" + extraParams);
        Bitmap viewBitmap = null;
        if (mSnapshot != null) {
            viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(viewBitmap);

            Rect dst = new Rect();
            dst.top = 0;
            dst.left = 0;
            dst.right = width;
            dst.bottom = height;
            canvas.drawBitmap(mSnapshot, null, dst, null);
        }

        return viewBitmap;
    }

    public String getAppId() {
        return mAppId;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setOwnerPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    /**
     * Opens the floating window for the current mode, but only while playing.
     */
    public void showFloatingWindow() {
        if (mFloatingType == FloatingParams.WindowType.PAGE && isPlaying()) {
            enterPageFloatingWindow();
        } else if (mFloatingType == FloatingParams.WindowType.MINI_PROGRAM && isPlaying()) {
            enterMiniProgramFloatingWindow();
        } else if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP && isPlaying()) {
            enterAppFloatingWindow(false, false);
        }
    }

    /**
     * Page mode closes its floating window directly. Mini-program and app modes reuse
     * onPageResume, which also restarts playback if it was paused by the page.
     */
    public void hideFloatingWindow() {
        if (mFloatingType == FloatingParams.WindowType.PAGE) {
            exitFloatingWindow(FloatingParams.RemovedReason.VIEW_VIS_CHANGED);
        } else if (mFloatingType == FloatingParams.WindowType.MINI_PROGRAM || mFloatingType == FloatingParams.WindowType.ALIPAY_APP) {
            onPageResume();
        }
    }

    public void switchQuality(String quality) {
        if (mPlayerView != null) {
            mPlayerView.switchQuality(quality);
        }
    }

    /**
     * Hides the system bars only once the activity's requested orientation equals
     * mCurrentDirection. Until then it re-posts itself every HIDE_DELAY ms; stopPlay cancels it.
     */
    private Runnable hideNavRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                int currentOrientation = activity.getRequestedOrientation();
                if (currentOrientation == mCurrentDirection) {
                    LogUtils.info(TAG, "hideNavRunnable, screen finished, hide Status And NavigationBar");
                    BeeSystemUtils.hideSystemBars(activity);
                } else {
                    mHandler.postDelayed(hideNavRunnable, HIDE_DELAY);
                }
            }
        }
    };

    /**
     * Going from 0 to 1 marks a fresh start and tells the floating service. The poster's start is
     * only called when a player view exists.
     */
    public void startPlay(long startPlayPos) {
        LogUtils.info(TAG, "startPlay, key=" + mKey + ", time=" + startPlayPos + "， mPlayTimes=" + mPlayTimes);
        if (mPlayTimes == 0) {
            mPlayTimes = 1;
            if (mFloatingService != null) {
                mFloatingService.onPlayStart();
            }
        }

        if (mPlayerView != null) {
            mPlayerView.play(startPlayPos);
            mPosterView.start();
        }
    }

    public void pausePlay() {
        LogUtils.info(TAG, "pausePlay, key=" + mKey);
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resumePlay() {
        LogUtils.info(TAG, "resumePlay, key=" + mKey);
        if (mPlayerView != null) {
            mPlayerView.play();
        }
    }

    /**
     * Besides stopping, this cancels the nav-bar and permission-poll Runnables, drops any pending
     * permission state and resets the counter.
     */
    public void stopPlay() {
        LogUtils.info(TAG, "stopPlay, key=" + mKey);
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        mHandler.removeCallbacks(hideNavRunnable);
        mHandler.removeCallbacks(checkFloatingWindowPermissionRunnable);
        mIsRequestingPermission = false;
        mPlayTimes = 0;
    }

    public void setPlayRate(float rate) {
        LogUtils.info(TAG, "setPlayRate, mKey=" + mKey + ", rate=" + rate);
        if (mPlayerView != null) {
            mPlayerView.setPlayRate(rate);
        }
    }

    public void setOutputSurface(Surface surface) {
        LogUtils.info(TAG, "setOutputSurface, surface=" + surface);
        if (mPlayerView != null && surface != null) {
            mPlayerView.setOutputSurface(surface);
        } else {
            LogUtils.warn(TAG, "setOutputSurface, invalid param or mPlayerView");
        }
    }

    /**
     * Optional second listener that receives most player callbacks after the wrapper has handled
     * them.
     */
    private DefaultBeeVideoPlayerListener mUserPlayerListener;
    public void setUserPlayerListener(DefaultBeeVideoPlayerListener listener) {
        mUserPlayerListener = listener;
    }

    public void setMute(boolean mute) {
        LogUtils.info(TAG, "setMute, mute=" + mute);
        if (mPlayerView != null) {
            mPlayerView.mute(mute);
        }
    }

    public void showOrHideView(String extra, boolean isShow, boolean animation) {
        LogUtils.info(TAG, "showOrHideView, tag=" + extra + ", show=" + isShow + ", autoHide=" + animation + ", mPlayerView=" + mPlayerView);
        if (mPlayerView != null) {
            mPlayerView.showOrHideView(extra, isShow, animation, false);
        }
    }

    public void seekTo(long dest) {
        LogUtils.info(TAG, "seekTo, dest=" + dest);
        if (mPlayerView != null) {
            mPlayerView.seek(dest);
        }
    }

    /**
     * Stops and releases the view, then drops it. After this, every player-dependent method is a
     * no-op until setPlayerConfig creates a new view.
     */
    public void destroyPlay() {
        LogUtils.info(TAG, "destroyPlay, this=" + this);
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.release();
            mPlayerView = null;
        }
        LogUtils.info(TAG, "destroyPlay finished, this=" + this);
    }

    public boolean isPlaying() {
        if (mPlayerView != null) {
            return mPlayerView.isPlaying();
        }

        return false;
    }

    /**
     * Delegates to the floating service; false when no floating mode has set a service.
     */
    public boolean isBackGround() {
        if (mFloatingService != null) {
            return mFloatingService.isBackground();
        }
        return false;
    }

    public String getKey() { return mKey; }

    public BaseUIPlugin getUIPlugin(String pluginName) {
        if (mPlayerView != null) {
            return mPlayerView.getUIPlugin(pluginName);
        }
        return null;
    }

    /**
     * Only page mode reacts. Visibility 1 closes the floating window, and any other value opens it
     * if playback is running.
     */
    public void visChanged(int visibility) {
        LogUtils.info(TAG, "visChanged, visible=" + visibility + ", key=" + mKey);
        if (mFloatingType != FloatingParams.WindowType.PAGE) {
            return ;
        }

        if (visibility == 1) {
            exitFloatingWindow(FloatingParams.RemovedReason.VIEW_VIS_CHANGED);
        } else {
            if (isPlaying()) {
                enterPageFloatingWindow();
            }
        }
    }

    /**
     * Marks the page as not in front. Mini-program mode floats while playing; app mode floats with
     * pausedByPagePause true, so a user close later resumes on page return.
     */
    public void onPagePause() {
        LogUtils.warn(TAG, "onPagePaused");
        mIsPageResumed = false;

        if (mFloatingType == FloatingParams.WindowType.MINI_PROGRAM && isPlaying()) {
            enterMiniProgramFloatingWindow();
        } else if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP && isPlaying()) {
            enterAppFloatingWindow(true, false);
        }
    }

    /**
     * Marks the page as in front, closes a mini-program or app floating window, and restarts from
     * position 0 if a page pause stopped playback.
     */
    public void onPageResume() {
        LogUtils.warn(TAG, "onPageResume");
        mIsPageResumed = true;

        if (mFloatingType == FloatingParams.WindowType.MINI_PROGRAM || mFloatingType == FloatingParams.WindowType.ALIPAY_APP) {
            if (isFloating()) {
                exitFloatingWindow(FloatingParams.RemovedReason.PAGE_RESUMED);
            }
            if (mPausedByPagePause) {
                mPausedByPagePause = false;
                startPlay(0);
            }
        }
    }

    /**
     * App mode floats on page close with stopInsteadOfPause true, so closing that window stops
     * rather than pauses playback.
     */
    public void onPageClosed() {
        LogUtils.warn(TAG, "onPageClosed");
        mIsPageResumed = false;

        //退出当前小程序页面，进入小窗
        if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP && isPlaying()) {
            enterAppFloatingWindow(false, true);
        }
    }

    public void onSwitchToPortrait() {
        LogUtils.info(TAG, "onSwitchToPortrait");
        // Only the view-based modes forward orientation changes, and only while a floating window
        // is showing.
        if ((mFloatingType == FloatingParams.WindowType.MINI_PROGRAM || mFloatingType == FloatingParams.WindowType.PAGE)
                && mFloatingService != null && mIsFloating) {
            mFloatingService.onOrientationChanged(mContext);
        }
    }

    public void onSwitchToLandscape() {
        LogUtils.info(TAG, "onSwitchToLandscape");
        if ((mFloatingType == FloatingParams.WindowType.MINI_PROGRAM || mFloatingType == FloatingParams.WindowType.PAGE)
                && mFloatingService != null && mIsFloating) {
            mFloatingService.onOrientationChanged(mContext);
        }
    }

    /**
     * page floating-window mode
     */
    public void enterPageFloatingWindow() {
        // Page mode pauses (or stops, for live streams) on detach, except when the window closes
        // for a visibility change or a user action.
        enterFloatingWindow(new DefaultFloatingListener() {
            @Override
            public void onPreDetachFromWindow(View bindView, FloatingParams.RemovedReason reason) {
                if (reason != FloatingParams.RemovedReason.VIEW_VIS_CHANGED && reason != FloatingParams.RemovedReason.USER) {
                    if (mIsLive) {
                        stopPlay();
                    } else {
                        pausePlay();
                    }
                }
            }
        });
    }

    /**
     * MiniProgram floating-window mode
     */
    public void enterMiniProgramFloatingWindow() {
        // If the app is already in the background, no window is opened. Playback is paused or
        // stopped at once and flagged so onPageResume restarts it.
        if (!isBackGround()) {
            enterFloatingWindow(new DefaultFloatingListener() {
                @Override
                public void onPreDetachFromWindow(View bindView, FloatingParams.RemovedReason reason) {
                    // Detach caused by the page resuming or the player stopping leaves playback
                    // alone. A user close additionally flags the pause so that resuming the page
                    // restarts playback.
                    if (reason != FloatingParams.RemovedReason.PAGE_RESUMED && reason != FloatingParams.RemovedReason.PLAYER_STOPPED) {
                        if (reason == FloatingParams.RemovedReason.USER) {
                            mPausedByPagePause = true;
                        }
                        if (mIsLive) {
                            stopPlay();
                        } else {
                            pausePlay();
                        }
                    }
                }
            });
        } else {
            if (mIsLive) {
                stopPlay();
            } else {
                pausePlay();
            }
            mPausedByPagePause = true;
        }
    }

    /**
     * App floating-window mode
     */
    public void enterAppFloatingWindow(final boolean pausedByPagePause, final boolean stopInsteadOfPause) {
        // 先检查授权，然后再决定是否开启浮窗播放
        FloatingPermission.Permission permissionResult = FloatingPermission.checkPermission();
        // When the device cannot support floating windows at all, nothing happens. The
        // missing-permission case is handled later in enterFloatingWindow.
        if (permissionResult == FloatingPermission.Permission.NOT_SUPPORTED) {
            LogUtils.warn(TAG, "enterAppFloatingWindow, Floating NOT_SUPPORTED, return!");
            return ;
        }

        enterFloatingWindow(new DefaultFloatingListener() {
            @Override
            public void onPreDetachFromWindow(View bindView, FloatingParams.RemovedReason reason) {
                // Only user close, seizure or another player taking over end playback. The
                // stop-or-pause choice and the flag value are captured from the arguments.
                if (reason == FloatingParams.RemovedReason.USER
                        || reason == FloatingParams.RemovedReason.SEIZED
                        || reason == FloatingParams.RemovedReason.ANOTHER_PLAYER) {
                    if (stopInsteadOfPause) {
                        stopPlay();
                    } else {
                        pausePlay();
                        mPausedByPagePause = pausedByPagePause;
                    }
                }
            }
        });
    }

    /**
     * main entry-point: this method will check each param
     * @param listener: can be null
     */
    public void enterFloatingWindow(DefaultFloatingListener listener) {
        // Requires that no window is already showing and that the context, service and player view
        // are all set. The config switch, which defaults to true, and an open permission flow can
        // both veto entry.
        LogUtils.info(TAG, "enterFloatingWindow");
        if (!mIsFloating  && mContext != null && mFloatingService != null && mPlayerView != null) {
            // 总开关
            boolean enableFloatingWindow = ConfigUtils.getConfigAsBoolean("beevideo_enable_floating_window", true);
            if (!enableFloatingWindow) {
                LogUtils.warn(TAG, "enterFloatingWindow, beevideo_enable_floating_window is false, return!");
                return ;
            }

            if (mIsRequestingPermission) {
                LogUtils.warn(TAG, "enterFloatingWindow, isRequestingPermission, return!");
                return ;
            }

            // 先检查授权，然后再决定是否开启浮窗播放
            if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP) {
                // For app-wide floating without permission, playback is paused and flagged, the
                // listener is kept, and permission is requested instead of showing a window.
                FloatingPermission.Permission permissionResult = FloatingPermission.checkPermission();
                if (permissionResult == FloatingPermission.Permission.NO_PERMISSION) {
                    LogUtils.warn(TAG, "enterFloatingWindow, has no floating-window-permission!");
                    mFloatingListener = listener;

                    //暂停播放
                    mPausedByPagePause = true;
                    if (mIsLive) {
                        stopPlay();
                    } else {
                        pausePlay();
                    }

                    FloatingPermission.requestPermission(mContext, new FloatingPermission.IPermissionListener() {
                        @Override
                        public void onCancel() {//未授权
                            LogUtils.warn(TAG, "enterFloatingWindow, gotoCheckPermissionActivity, onCancel!");
                            mIsRequestingPermission = false;
                        }

                        @Override
                        public void onGotoPermissionActivity() {
                            // After the user is sent to the permission screen, permission is
                            // polled every 500 ms by checkFloatingWindowPermissionRunnable.
                            mIsRequestingPermission = true;
                            LogUtils.warn(TAG, "enterFloatingWindow, gotoCheckPermissionActivity, onGotoPermissionActivity!");
                            mHandler.postDelayed(checkFloatingWindowPermissionRunnable, 500);
                        }

                        @Override public void onRequestStart() { mIsRequestingPermission = true; }
                    });
                    return ;
                }
            }

            // The flag is set before the service is called, so a second call cannot open a second
            // window.
            mIsFloating = true;
            mFloatingListener = listener;

            // Falls back to 360x640 until the video has reported its size, for example when
            // floating starts before the first onVideoSizeChanged.
            int width = mVideoWidth > 0 ? mVideoWidth : 360;
            int height = mVideoHeight > 0 ? mVideoHeight : 640;
            View videoView;

            if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP) {
                // App-wide mode moves the whole player container, controls included, in simple
                // mode. Its index is recorded so the container can be re-added in the same place.
                mPlayerLayoutIndex = flOuterContainer.indexOfChild(flPlayerContainer);
                flOuterContainer.removeView(flPlayerContainer);
                videoView = flPlayerContainer;

                mPlayerView.enterSimpleMode();

                if (mKeepAliveHelper == null) {
                    // The helper is tagged for live or on-demand playback, and its isAlive
                    // reflects isPlaying at the moment it is checked.
                    mKeepAliveHelper = new KeepAliveHelper(mAppId, mIsLive ? "live-player" : "video") {
                        @Override
                        public boolean isAlive() { return BeeVideoPlayerViewWrapper.this.isPlaying(); }
                    };
                }

                mKeepAliveHelper.start();
            } else {
                // View-based modes move only the video view; the rest of the player stays in the
                // page.
                videoView = mPlayerView.getAndRemoveVideoView();
            }

            mFloatingService.showFloatingView(mContext, videoView, FloatingParams.FloatingPosition.RIGHT, width, height, new DefaultFloatingListener() {
                @Override
                public void onPreDetachFromWindow(View bindView, FloatingParams.RemovedReason reason) {
                    LogUtils.warn(TAG, "Floating Window,onPreDetachFromWindow, reason=" + reason);
                    // The floating flag is cleared before the mode listener runs, so any pause or
                    // stop it triggers sees a non-floating wrapper.
                    mIsFloating = false;
                    if (mFloatingListener != null) {
                        mFloatingListener.onPreDetachFromWindow(bindView, reason);
                    }
                }

                @Override
                public void onPostDetachFromWindow() {
                    LogUtils.warn(TAG, "Floating Window,onPostDetachFromWindow");
                    // Reattachment is posted to the main handler. App-wide mode re-adds the
                    // container at the saved index and leaves simple mode; other modes return the
                    // video view to the player.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP) {
                                try {
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    flOuterContainer.addView(flPlayerContainer, mPlayerLayoutIndex, params);
                                    if (mPlayerView != null) {
                                        mPlayerView.exitSimpleMode(false);
                                    }
                                } catch (Throwable e) {
                                    LogUtils.error(TAG, e);
                                }
                            } else {
                                if (mPlayerView != null) {
                                    mPlayerView.addVideoViewBack();
                                }
                            }
                        }
                    });

                    if (mKeepAliveHelper != null) {
                        mKeepAliveHelper.stop();
                        mKeepAliveHelper = null;
                    }
                }

                @Override
                public void onUserAction(FloatingParams.UserAction action) {
                    LogUtils.warn(TAG, "onUserAction, action=" + action);
                    // In app-wide mode the service handles close and click itself, so no page
                    // event is sent.
                    if (mFloatingType == FloatingParams.WindowType.ALIPAY_APP) { // App-Type 默认处理close按钮
                        return ;
                    }
                    if (action == FloatingParams.UserAction.CLOSE_CLICKED) {
                        if (mEventListener != null) {
                            H5Event event = new H5Event(3, 0, "float_view_close", null);
                            mEventListener.onReceiveNativeEvent(event);
                        }
                    } else if (action == FloatingParams.UserAction.VIEW_CLICKED) {
                        if (mEventListener != null) {
                            H5Event event = new H5Event(3, 0, "float_view", null);
                            mEventListener.onReceiveNativeEvent(event);
                        }

                        jumpToSourcePage();
                    }
                }

                @Override
                public void onPlayPauseChanged(boolean pauseOrResume) {
                    // View-based modes map the window's play/pause control straight to pause and
                    // resume. App-wide mode pauses (or stops, if live) and restarts from 0,
                    // telling the service in each case, but only while still floating.
                    if (mFloatingType != FloatingParams.WindowType.ALIPAY_APP) {
                        if (pauseOrResume) {
                            pausePlay();
                        } else {
                            resumePlay();
                        }
                    } else { // App-Type 默认处理
                        if (pauseOrResume) {
                            if (mIsFloating && mFloatingService != null && mPlayerView != null) {
                                if (mIsLive) {
                                    stopPlay();
                                } else {
                                    pausePlay();
                                }

                                mFloatingService.onPlayPaused();
                            }
                        } else {
                            if (mIsFloating && mFloatingService != null && mPlayerView != null) {
                                mFloatingService.onPlayResumed();
                                startPlay(0);
                            }
                        }
                    }
                }

                @Override
                public void onSimpleModeChanged(boolean hideOrShow) {
                    // Only app-wide mode switches the player's simple mode from the window.
                    if (mFloatingType != FloatingParams.WindowType.ALIPAY_APP) {
                        return ;
                    }

                    if (hideOrShow) {
                        mPlayerView.enterSimpleMode();
                    } else {
                        mPlayerView.exitSimpleMode(true);
                    }
                }
            });

            return ;
        } else {
            LogUtils.warn(TAG, "enterFloatingWindow, params invalid, return!");
        }
    }

    /**
     * The flag is cleared before removal, so a repeated call, or the detach callback that follows,
     * does not remove the window twice.
     */
    public void exitFloatingWindow(FloatingParams.RemovedReason reason) {
        if (mIsFloating && mFloatingService != null && mPlayerView != null) {
            LogUtils.warn(TAG, "exitFloatingWindow, reason=" + reason);
            mIsFloating = false;
            mFloatingService.removeFloatingView(reason);
        }
    }

    /**
     * Once permission is OK, the flag is cleared, playback resumes, and the window opens only if
     * the page is still in the background. Otherwise the check re-posts itself every 500 ms until
     * stopPlay cancels it.
     */
    private Runnable checkFloatingWindowPermissionRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.warn(TAG, "in checkFloatingWindowPermissionRunnable");
            FloatingPermission.Permission permission = FloatingPermission.checkPermission();
            if (permission == FloatingPermission.Permission.OK) {
                LogUtils.warn(TAG, "in checkFloatingWindowPermissionRunnable, Permission OK");
                mIsRequestingPermission = false;

                resumePlay();
                if (!mIsPageResumed) {
                    enterFloatingWindow(mFloatingListener);
                }
            } else {
                LogUtils.warn(TAG, "in checkFloatingWindowPermissionRunnable, Permission Still No, check again in next 500ms");
                mHandler.postDelayed(checkFloatingWindowPermissionRunnable, 500);
            }
        }
    };

    /**
     * On the page-stack path, the app pops back to the page that owns this player. Otherwise the
     * app id and the URL fragment after "#" build a start-app scheme URI for SchemeService.
     * Without a "#", nothing happens.
     */
    private void jumpToSourcePage() {
        if (mH5Page != null && mH5Page instanceof Page && mH5Page.isNebulaX() && mH5Page.getSession() != null && !TextUtils.isEmpty(mPageUrl)) {
            App app = ((Page)mH5Page).getApp();
            // The result of this call is not used.
            mH5Page.getSession().getId();
            int steps = calculateSteps(app, mH5Page.hashCode(), mPageUrl);
            LogUtils.warn(TAG, "jumpToSourcePage, steps=" + steps);
            // Only a negative step count pops; 0 means the page is already on top or was not
            // found.
            if (steps < 0) {
                app.popTo(steps, false, null);
            }
        } else {
            if (TextUtils.isEmpty(mPageUrl) || TextUtils.isEmpty(mAppId)) {
                return ;
            }
            int index = mPageUrl.indexOf("#");
            if (index < 0) {
                return ;
            }
            String page = mPageUrl.substring(index + 1);
            LogUtils.info(TAG, "jumpToSourcePage, page=" + page);
            String schema = "alipays://platformapi/startapp?appId=" + mAppId + "&page=" + page;
            LogUtils.info(TAG, "jumpToSourcePage, schema=" + schema);
            SchemeService schemeService = MicroServiceUtil.getService(SchemeService.class);
            if (schemeService != null) {
                Uri uri = Uri.parse(schema);
                schemeService.process(uri);
            }
        }
    }

    /**
     * Scans pages from index 0 and matches the owning page first by hashCode, then by URL; the
     * first match wins. For example, with 5 pages and a match at index 2, steps = 2 - 5 + 1 = -2.
     * A match at index 4 (the top) gives 0.
     */
    private int calculateSteps(App app, int hashCode, String pageUrl) {
        LogUtils.warn(TAG, "calculateSteps, hashCode=" + hashCode + ", pageUrl=" + pageUrl);
        int steps = 0;

        if (app == null || TextUtils.isEmpty(pageUrl)) {
            LogUtils.warn(TAG, "calculateSteps, param invalid");
            return 0;
        }

        int count = app.getChildCount();
        LogUtils.warn(TAG, "calculateSteps, childCount=" + count);
        for (int i = 0; i < count; ++i) {
            Page page = app.getPageByIndex(i);
            if (page != null && page.hashCode() == hashCode) {
                LogUtils.warn(TAG, "calculateSteps, found by hashCode, i=" + i);
                steps = i - count + 1;
                break;
            } else if (page != null && pageUrl.equals(page.getPageURI())) {
                LogUtils.warn(TAG, "calculateSteps, found by pageUrl, i=" + i);
                steps = i - count + 1;
                break;
            }
        }

        LogUtils.warn(TAG, "calculateSteps finished, ret=" + steps);

        return steps;
    }

    public boolean isFloating() {
        return mIsFloating;
    }

    public void setLive(boolean isLive) {
        mIsLive = isLive;
    }

    public void setIsRRtcMode(boolean isRRtcMode) {
        LogUtils.info(TAG, "setIsRtcMode, isRtcMode=" + isRRtcMode);
        mIsRRtcMode = isRRtcMode;
    }

    /**
     * 是否是全屏状态
     */
    public boolean isFullScreen() {
        LogUtils.info(TAG, "isFullScreen, return " + mIsFullScreen);
        return mIsFullScreen;
    }

    /**
     * 设置全屏方向
     */
    public void setFullScreenDirection(int direction) {
         // Stores the angle that playerToolbarAction reads the next time fullscreen is entered
         // from a non-fullscreen state.
         mRequestDirection = direction;
    }


    /**
     * 进入全屏
     * direction  全屏方向
     */
    public void enterFullScreen(int direction) {
        // Ignored while floating. Otherwise the angle is recorded and the player is asked to
        // switch into fullscreen.
        if (mIsFloating) {
            return;
        }
        mRequestDirection = direction;
        if (mPlayerView != null) {
            mPlayerView.switchFullScreen(true, false);
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // Also ignored while floating, since the player's views are then held by the floating
        // window.
        if (mIsFloating) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.switchFullScreen(false, false);
        }
    }

    /**
     * Orientation last requested by enterFullScreen; hideNavRunnable waits for the activity to
     * report this value.
     */
    private int mCurrentDirection = -1;

    /**
     * Returns without changing any state when the decor view is not a ViewGroup. Otherwise it
     * records the fullscreen flag and reports a type-2 event with "horizontal" for landscape or
     * reverse landscape and "vertical" for anything else.
     */
    private void enterFullScreen(Activity activity, boolean fullScreen, int direction) {
        LogUtils.info(TAG, "enterFullScreen, activity=" + activity + ", fullScreen=" + fullScreen);
        if (!(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            LogUtils.warn(TAG, "error, decor view is not of ViewGroup");
            return ;
        }

        mIsFullScreen = fullScreen;
        String fullscreenOrientation = null;
        if (direction == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                direction == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            fullscreenOrientation = "horizontal";
        } else {
            fullscreenOrientation = "vertical";
        }
        H5Event event = new H5Event(2, 0, fullscreenOrientation, mIsFullScreen);
        if (mEventListener != null) {
            mEventListener.onReceiveNativeEvent(event);
        }

        if (mIsFullScreen) {
            LogUtils.info(TAG, "do full screen");
            // The window flags and UI visibility are saved before any change, so leaving
            // fullscreen can restore them.
            lastFlags = activity.getWindow().getAttributes().flags;
            lastVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

            activity.setRequestedOrientation(direction);
            mCurrentDirection = direction;

            // The container is moved from flOuterContainer into the decor view at full size. Its
            // old index goes into the same field that app-wide floating uses.
            mPlayerLayoutIndex = flOuterContainer.indexOfChild(flPlayerContainer);
            flOuterContainer.removeView(flPlayerContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(flPlayerContainer, params);

            // 需要等屏幕横竖屏切换完成后再隐藏导航栏
            mHandler.postDelayed(hideNavRunnable, HIDE_DELAY);
            LogUtils.info(TAG, "do full screen finished");
        } else {
            LogUtils.info(TAG, "do normal");

            // Leaving fullscreen sets the orientation, moves the container back to its saved index
            // and restores the saved window flags and system UI visibility.
            activity.setRequestedOrientation(direction);
            mCurrentDirection = direction;

            ((ViewGroup) activity.getWindow().getDecorView()).removeView(flPlayerContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            flOuterContainer.addView(flPlayerContainer, mPlayerLayoutIndex, params);

            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags = (int) lastFlags;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().getDecorView().setSystemUiVisibility(lastVisibility);

            LogUtils.info(TAG, "do normal finished");
        }
    }

    /**
     * State events use type 0 with the given code and no message.
     */
    private void postStateInfo(int code) {
        LogUtils.debug(TAG, "postStateInfo, code=" + code);
        H5Event event = new H5Event(0, code, null);
        if (mEventListener != null) {
            mEventListener.onReceiveNativeEvent(event);
        }
    }

    /**
     * Has no effect unless the context is an Activity.
     */
    private void keepScreenOn(boolean keepScreenOn) {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (keepScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
