/*
 * Runs a single video call screen that either places a call or joins one, from the launch intent
 * through to a result broadcast. onCreate reads and checks the intent extras and the session age.
 * It then puts the engine's local and remote views into two percent layouts, and either shows
 * PendingFragment or goes straight to a permission check and makeCall or joinCall. Engine events
 * arrive on mCallListener: room info makes the caller notify the peer through an RPC, the connect
 * event rearranges the views and starts the call timer, and the disconnect event reports durations
 * and closes the screen. Every outcome leaves through a local broadcast on one shared action, and
 * a status flag tells success from failure.
 */
package com.milavan.wireless.media.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.APCallListener;
import com.alipay.mobile.artvccore.api.APCalleeInfo;
import com.alipay.mobile.artvccore.api.APCallerInfo;
import com.alipay.mobile.artvccore.api.APRoomInfo;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.TextMessage;
import com.alipay.mobile.artvccore.api.engine.ARTVCEngine;
import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.alipay.mobile.artvccore.api.report.APStatsReport;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;
import com.alipay.mobile.artvccore.biz.websocket.WebSocketProcessor;
import com.milavan.wireless.media.R;
import com.milavan.wireless.media.VideoChatManager;
import com.milavan.wireless.media.art.ArtEngineSupport;
import com.milavan.wireless.media.data.CallRequest;
import com.milavan.wireless.media.data.Constants;
import com.milavan.wireless.media.data.DisplayMode;
import com.milavan.wireless.media.data.JoinRequest;
import com.milavan.wireless.media.data.MediaType;
import com.milavan.wireless.media.data.RequestOption;
import com.milavan.wireless.media.rpc.VideoChatRPC;
import com.milavan.wireless.media.rpc.callback.IRpcCallback;
import com.milavan.wireless.media.util.MediaSupport;
import com.milavan.wireless.media.util.PermissionSupport;
import com.milavan.wireless.media.widget.PercentFrameLayout;
import com.milavan.wireless.media.widget.VideoChatBottomBarView;
import com.milavan.wireless.media.widget.VideoChatTopBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.MainThreadPoster;

/**
 * Video Chat Activity
 */
public class VideoChatActivity extends AppCompatActivity implements PendingFragment.OnVideoChatPendingEvent {

    /**
     * Extra keys for PicCaptureActivity. The key named for bytes actually carries the absolute
     * path of the saved JPEG, and the rect key carries the capture rectangle.
     */
    public static final String KEY_PIC_BYTES = "picBytes";
    public static final String KEY_PIC_RECT = "picRect";
    public static final String KEY_CALL_REQUEST = "call_request";
    /**
     * Slots for PercentFrameLayout.setPosition. The 0/0/100/100 set fills the container. The
     * 72/72/25/25 set makes a small inset window that starts at 72 and ends at 97 on each axis.
     */
    private static final int POS_Y_72 = 72;
    private static final int POS_HEIGHT_25 = 25;
    private static final int POS_WIDTH_25 = 25;
    private static final int POS_X_72 = 72;
    private static final int POS_Y_0 = 0;
    private static final int POS_X_0 = 0;
    private static final int POS_HEIGHT_100 = 100;
    private static final int POS_WIDTH_100 = 100;
    /**
     * Scaling for whichever view is shown large once connected. The small inset view and the
     * unconnected preview always use aspect fill.
     */
    private APScalingType scalingType = APScalingType.SCALE_ASPECT_FILL;
    // parameters start
    private String mBizType;

    private String mSubType;

    private int mCallType;

    private int mCallModel;

    /**
     * All call requests from the intent. A non-null list marks this side as the caller, but
     * mCallRequest is only filled from a list with exactly one entry.
     */
    private ArrayList<CallRequest> mCallRequests;

    /**
     * startCall and joinCall each set one of mCallRequest and mJoinRequest and clear the other.
     * doStartCallOrJoin checks mCallRequest first.
     */
    private CallRequest mCallRequest;

    private JoinRequest mJoinRequest;

    /**
     * Holds the display mode, the pending page and minimize flags, and the session period.
     * initData rejects a launch without it, so later code reads it without null checks.
     */
    private RequestOption mRequestOption;

    // parameters end

    private ARTVCEngine mEngine;

    // UIs start
    private PendingFragment mPendingFragment;

    private PercentFrameLayout localRenderLayout;

    private PercentFrameLayout remoteRenderLayout;

    private VideoChatTopBarView topBarView;

    private VideoChatBottomBarView bottomBarView;

    private ARTVCView localRender;

    private ARTVCView remoteRender;

    // UIs end

    private WebSocketProcessor mSignalProcessor;
    /**
     * Milliseconds from startCall to the connect event, used for the success report. It is 0 when
     * mWaitStartTime was 0 at connect time.
     */
    private long mWaitDurationLong;
    /**
     * True when launched with call requests and no join request. It picks the ringtone, the bottom
     * bar buttons, the timer stopped on connect, and where the peer details in the success report
     * come from.
     */
    private boolean isCaller;
    /**
     * Launch timestamp in milliseconds from the intent, or -1 when absent, which turns off the
     * expiry check.
     */
    private long mAvailableTime;
    /**
     * Room id from the engine's room info. Only the caller side records it, and it is reported as
     * sessionId.
     */
    private String mCallRoomId;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set by startCall and reset to 0 by stopCall. A value of 0 makes the measured wait duration
     * 0.
     */
    private long mWaitStartTime = 0;
    /**
     * Count reported by PendingFragment. Each unit adds 60 to the reported wait duration.
     */
    private int mCallingCount = 0;

    /**
     * Set by the connect event and cleared after the disconnect handling and in onDestroy. While
     * false, adjustVideoView shows only a full-screen local preview.
     */
    private boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen show over the keyguard and dismiss it, turn the display on, keep it on
        // while visible, and hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置沉浸式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each setSystemUiVisibility call replaces the flags rather than adding to them, so only
        // this last call with all three flags stays in effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_video_chat);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Order matters here. checkAvailable reads mRequestOption and mAvailableTime, which
        // initData fills. initVideo must create mEngine and find both layouts before setVideoViews
        // attaches the engine views. initActionViews must find bottomBarView before a connect
        // event uses it. Each failed check sends a failure broadcast with code -1 before
        // finishing.
        if (!initData()) {
            onFailureNotify(-1, "数据初始化失败");
            finish();
            return;
        }

        // Example: with launch time T and a 30000 ms period, starting at T + 45000 fails here.
        if (!checkAvailable()) {
            onFailureNotify(-1, "会话已失效");
            finish();
            return;
        }

        initVideo();

        setVideoViews();

        initActionViews();

        // A join always goes through PendingFragment, which later calls back joinCall or
        // startCall. A caller without the pending page starts at once with the mCallRequest chosen
        // by initData.
        if (showPendingPage()) {
            startPendingFragment();
        } else {
            startCallOrJoin();
        }
    }

    @Override
    protected void onDestroy() {
        // Hangs up the engine and stops the ringtone before the screen goes away. The manager's
        // receiver for this activity is removed as well.
        stopCall();
        isConnected = false;
        VideoChatManager.getInstance().unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the voice-call stream and show the system volume UI.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                new StringBuilder().append("onkeyup adjust audio volume =").append(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                new StringBuilder().append("onkeydown adjust audio volume =").append(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
                break;
            default:
                break;
        }
        // Returning true for every key code consumes all key presses, the back key included, so
        // none reach the default handling.
        return true;
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // granted starts true and is ANDed with each result, so any single denial blocks the
        // start. An empty result array leaves it true, and startCallOrJoin then checks the
        // permissions again.
        boolean granted = true;
        for (int i = 0; i < grantResults.length; i++) {
            boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            granted &= isGranted;
            // The first denied camera or microphone entry shows its dialog and ends the scan, so
            // at most one dialog appears. Any other denied permission only clears granted.
            if (!isGranted) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    notifyCameraError();
                    break;
                } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                    notifyMicError();
                    break;
                }
            }
        }
        if (granted) {
            startCallOrJoin();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void callBackCallCount(int callingCount) {
        // Kept for the wait-duration formula used when the call disconnects.
        mCallingCount = callingCount;
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public void hidePendingPage() {
        // Only hides the fragment and leaves it attached, so its timers can still be stopped later
        // through mPendingFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mPendingFragment);
        transaction.commit();
    }

    @Override
    public void joinCall(JoinRequest joinRequest) {
        // Clearing the call request makes doStartCallOrJoin take the joinCall branch.
        this.mCallRequest = null;
        this.mJoinRequest = joinRequest;
        startCallOrJoin();
    }

    @Override
    public void onUnConnected(int statusCode, String message) {
        onFailureNotify(statusCode, message);
    }

    @Override
    public void startCall(CallRequest callRequest) {
        // Starts the wait clock that onConnected turns into mWaitDurationLong.
        mWaitStartTime = System.currentTimeMillis();
        this.mJoinRequest = null;
        this.mCallRequest = callRequest;
        // Reattaches and lays out the engine views before dialing, which restores the full-screen
        // preview for the new attempt.
        setVideoViews();
        startCallOrJoin();
    }

    @Override
    public void stopCall() {
        // Also serves the cancel button and onDestroy. Resetting the start time makes a later
        // connect report a wait of 0.
        mWaitStartTime = 0;
        if (null != mEngine) {
            mEngine.hangup();
        }
        MediaSupport.getInstance().stop();
    }

    /**
     * Besides the fields it shares with the caller, the callee carries the room id and token from
     * the join request, so mJoinRequest must be non-null here.
     */
    private APCalleeInfo constructCalleeInfo() {
        APCalleeInfo calleeInfo = new APCalleeInfo();
        calleeInfo.bizName = this.mBizType;
        calleeInfo.subBiz = this.mSubType;
        calleeInfo.callType = this.mCallType;
        calleeInfo.callMode = mCallModel;
        calleeInfo.localUserId = VideoChatManager.getInstance().getIdentify();
        calleeInfo.roomId = mJoinRequest.getRoomId();
        calleeInfo.rtoken = mJoinRequest.getToken();
        calleeInfo.roomType = BaseCallInfo.RoomType.Double;
        calleeInfo.appType = BaseCallInfo.AppType.Alipay;
        return calleeInfo;
    }

    /**
     * Carries no room. The engine's room info callback later supplies the room id and token that
     * are sent to the peer.
     */
    private APCallerInfo constructCallerInfo() {
        APCallerInfo callerInfo = new APCallerInfo();
        callerInfo.bizName = this.mBizType;
        callerInfo.subBiz = this.mSubType;
        callerInfo.callType = this.mCallType;
        callerInfo.callMode = mCallModel;
        callerInfo.localUserId = VideoChatManager.getInstance().getIdentify();
        return callerInfo;
    }

    private void doStartCallOrJoin() {
        // The looping ringtone starts before dialing. onConnected or stopCall stops it, and
        // onDisConnected also stops it when still connected.
        playVoice();

        // When both requests are set, the call request wins. Both branches pass mCallListener for
        // engine events and a bundle holding the timeout.
        if (this.mCallRequest != null) {
            APCallerInfo callerInfo = constructCallerInfo();
            mEngine.makeCall(callerInfo, mCallListener, initCallExtraParams());
        } else if (this.mJoinRequest != null) {
            APCalleeInfo calleeInfo = constructCalleeInfo();
            mEngine.joinCall(calleeInfo, mCallListener, initCallExtraParams());
        }
    }

    /**
     * Before the connection, the local preview fills the screen whatever the display mode. After
     * it, the mode picks which view is large and which is the 72..97 inset. An unmatched mode
     * falls back to a large remote view with the local inset.
     */
    private void adjustVideoView() {
        // 呼叫中或通话中未连接
        if (!isConnected) {
            localRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
            localRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
        } else {
            DisplayMode displayMode = mRequestOption.getDisplayMode();
            if (DisplayMode.DISPLAY_REMOTE_LOCAL.getValue() == displayMode.getValue()) {
                localRenderLayout.setPosition(POS_X_72, POS_Y_72, POS_WIDTH_25, POS_HEIGHT_25);
                localRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                remoteRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
                remoteRender.setAPScalingType(scalingType);
            } else if (DisplayMode.DISPLAY_LOCAL_REMOTE.getValue() == displayMode.getValue()) {
                remoteRenderLayout.setPosition(POS_X_72, POS_Y_72, POS_WIDTH_25, POS_HEIGHT_25);
                remoteRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                localRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
                localRender.setAPScalingType(scalingType);
            } else if (DisplayMode.DISPLAY_LOCAL_ONLY.getValue() == displayMode.getValue()) {
                // The single-view modes strip the unused render from its layout and hide that
                // layout. Only setVideoViews adds the render back.
                remoteRenderLayout.removeAllViews();
                remoteRenderLayout.setVisibility(View.GONE);
                localRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
                localRender.setAPScalingType(scalingType);
            } else if (DisplayMode.DISPLAY_REMOTE_ONLY.getValue() == displayMode.getValue()) {
                localRenderLayout.removeAllViews();
                localRenderLayout.setVisibility(View.GONE);
                remoteRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
                remoteRender.setAPScalingType(scalingType);
            } else {
                localRenderLayout.setPosition(POS_X_72, POS_Y_72, POS_WIDTH_25, POS_HEIGHT_25);
                localRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                remoteRenderLayout.setPosition(POS_X_0, POS_Y_0, POS_WIDTH_100, POS_HEIGHT_100);
                remoteRender.setAPScalingType(scalingType);
            }

        }
        // Both renders are re-measured after their layouts or scaling change.
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    private boolean checkAvailable() {
        // -1 means no launch time was given, so the session never expires. Otherwise the elapsed
        // milliseconds must be strictly below the period.
        if (mAvailableTime == -1) {
            return true;
        } else {
            return (System.currentTimeMillis() - mAvailableTime) < mRequestOption.getAvailableSessionPeriod();
        }

    }

    private void initActionViews() {
        topBarView = (VideoChatTopBarView) findViewById(R.id.video_top_bar);

        bottomBarView = (VideoChatBottomBarView) findViewById(R.id.video_bottom_bar);

        // Both sides get the cancel button. The caller also gets screen capture and the callee
        // gets camera switching, and the minimize button follows the request option.
        boolean minimizeScreen = mRequestOption.isMinimizeScreen();
        bottomBarView.setSmallScreenShowOrNot(minimizeScreen);
        if (isCaller) {
            bottomBarView.showCancelLayout();
            bottomBarView.showCaptureScreenLayout();
            bottomBarView.goneSwitchCameraLayout();
        } else {
            bottomBarView.showCancelLayout();
            bottomBarView.goneCaptureScreenLayout();
            bottomBarView.showSwitchCameraLayout();
        }
        bottomBarView.setBottomBarClickListener(
                new VideoChatBottomBarView.BottomBarClickListener() {
                    @Override
                    public void onCancel() {
                        stopCall();
                    }

                    @Override
                    public void onCaptureScreen() {
                        // The rect starts empty, and only its width and height are read after
                        // capturePeer, so the frame size comes from what the engine writes into
                        // it. A null or empty frame does nothing.
                        Rect rect = new Rect(0, 0, 0, 0);
                        byte[] picBytes = mEngine.capturePeer(rect);
                        if (null == picBytes || picBytes.length == 0) {
                            return;
                        }
                        // saveFile returns null when writing fails, and then no capture screen
                        // opens.
                        String filePath = saveFile(picBytes, rect.width(), rect.height());
                        if (null == filePath) {
                            return;
                        }

                        Intent intent = new Intent(VideoChatActivity.this, PicCaptureActivity.class);
                        intent.putExtra(KEY_PIC_BYTES, filePath);
                        intent.putExtra(KEY_PIC_RECT, rect);
                        intent.putExtra(KEY_CALL_REQUEST, mCallRequest);
                        startActivity(intent);
                    }

                    @Override
                    public void onSmallScreen() {
                        // Sends the task to the background instead of finishing, so the call keeps
                        // running.
                        moveTaskToBack(true);
                    }

                    @Override
                    public void onSwitchCamera() {
                        mEngine.switchCamera();
                    }
                });
    }

    private Bundle initCallExtraParams() {
        Bundle args = new Bundle();

        // The timeout extra is passed on under the same key. Without it the default is 60 * 1000 =
        // 60000 ms.
        int timeout = getIntent().getIntExtra("com.alipay.mrtvc.TIMEOUT", 60 * 1000);

        args.putInt("com.alipay.mrtvc.TIMEOUT", timeout);

        return args;
    }

    /**
     * Init params
     *
     * @return false if the intent extras are missing or inconsistent
     */
    private boolean initData() {
        // Example: call requests with no join request give caller mode, and a join request with no
        // call list gives callee mode. Both present or both missing fails the setup.
        Intent intent = getIntent();
        this.mBizType = intent.getStringExtra("extra_biz");
        this.mSubType = intent.getStringExtra("extra_sub_biz");
        // Call mode defaults to video. The call type has no default, and -1 rejects the launch.
        this.mCallModel = intent.getIntExtra("extra_call_mode", MediaType.MEDIA_TYPE_VIDEO.getValue());
        this.mCallType = intent.getIntExtra("extra_call_type", -1);
        if (this.mCallType == -1) {
            return false;
        }

        this.mRequestOption = intent.getParcelableExtra("extra_request_option_");
        if (this.mRequestOption == null) {
            return false;
        }

        this.mCallRequests = intent.getParcelableArrayListExtra("extra_call_request");
        // With a two-entry list, mCallRequest stays null until startCall supplies one.
        if (mCallRequests != null && mCallRequests.size() == 1) {
            this.mCallRequest = mCallRequests.get(0);
        }

        this.mJoinRequest = intent.getParcelableExtra("extra_join_request");
        if (this.mJoinRequest == null && this.mCallRequests != null) {
            this.isCaller = true;
        } else if (this.mJoinRequest != null && this.mCallRequests == null) {
            this.isCaller = false;
        } else {
            return false;
        }

        this.mAvailableTime = intent.getLongExtra("extra_available_time", -1);

        return true;
    }

    /**
     * ART call event listener
     */
    private APCallListener mCallListener = new APCallListener() {

        // Of the twelve callbacks, only onCallRoomInfo and onEvent have bodies. The rest ignore
        // their events.
        @Override
        public void onStatsReport(APStatsReport[] reports) {

        }

        @Override
        public void onCallRoomInfo(APRoomInfo info) {
            // Null room info shows a toast and finishes the screen.
            if (null == info) {
                Toast.makeText(VideoChatActivity.this, "通话已关闭", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Only the caller notifies the peer. A callee already has the room id and token from
            // its join request.
            if (!isCaller) {
                return;
            }
            // The top bar shows the peer's display name and an avatar address built by appending
            // the peer's user id.
            if (VideoChatActivity.this.mCallRequest != null) {
                String avatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + VideoChatActivity.this.mCallRequest.getUserInfo().getUserId();
                topBarView.setAvatar(avatar);
                topBarView.setName(VideoChatActivity.this.mCallRequest.getUserInfo().getDisplayName());
            } else if (VideoChatActivity.this.mJoinRequest != null) {
                String avatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + VideoChatActivity.this.mJoinRequest.getUserInfo().getUserId();
                topBarView.setAvatar(avatar);
                topBarView.setName(VideoChatActivity.this.mJoinRequest.getUserInfo().getDisplayName());
            }

            VideoChatActivity.this.mCallRoomId = info.getRoomId();

            // The notice payload holds an action route plus bizExt with media type 1, the current
            // user, and the room id and token, the two values constructCalleeInfo reads from a
            // join request.
            Map<String, Object> map = new HashMap<>();
            map.put("mediaType", 1);

            map.put("caller", VideoChatManager.getInstance().getCurrentUser()); // 主叫方信息

            map.put("roomID", info.getRoomId());
            map.put("token", info.getToken());

            Map<String, Object> bundle = new HashMap<>();

            bundle.put("action", "guoguo://go/video_chat/receive_call");
            bundle.put("bizExt", map);

            // Target app key and callee id both come from mCallRequest. The biz code comes from
            // VideoChatManager.
            String targetAppKey = VideoChatActivity.this.mCallRequest.getTargetAppKey();
            String callee = VideoChatActivity.this.mCallRequest.getUserInfo().getUserId();
            String bizCode = VideoChatManager.getInstance().getBizCode();

            // fastjson serializes the nested maps into one JSON string, which is sent as the
            // notice content.
            JSONObject jsonObject = new JSONObject(bundle);
            String content = jsonObject.toString();

            VideoChatRPC.noticeVideoChatRequest(getActivity(), callee, targetAppKey, bizCode, content,
                    new IRpcCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            response.toString();
                        }

                        @Override
                        public void onFailure(final int code, final String info) {
                            // RPC failures are moved to the main thread before the toast, fragment
                            // and activity are touched. The failure is broadcast, the call timer
                            // is stopped with false, and the screen finishes.
                            MainThreadPoster.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                                    onUnConnected(code, info);
                                    if (mPendingFragment != null) {
                                        mPendingFragment.stopCallTimer(false);
                                    }
                                    getActivity().finish();
                                }
                            });
                        }
                    });
        }

        @Override
        public void onTextMessageReceive(TextMessage textMessage) {

        }

        @Override
        public void onOuterInterrupt(int code) {

        }

        @Override
        public void onNetworkChanged(int type) {

        }

        @Override
        public void onEvent(int code, String infoCode, Bundle extra) {
            new StringBuilder().append("onEvent event=").append(code).append(";msg=").append(infoCode);
            // Only two engine codes act: 100 runs onConnected and 207 runs onDisConnected. Every
            // other code is ignored.
            switch (code) {
                case 100: {
                    onConnected();
                    break;
                }
                case 207: {
                    onDisConnected();
                    // Cleared after onDisConnected so that method still sees the connected state
                    // and finishes the activity.
                    isConnected = false;
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onFunctionCall(FunctionBaseInfo.FunctionType type, String extra) {

        }

        @Override
        public void onFunctionCallReply(FunctionBaseInfo.FunctionType type, FunctionBaseInfo.CallReplyType reply, String extra) {

        }

        @Override
        public void onFunctionCallExit(FunctionBaseInfo.FunctionType type, String extra) {

        }

        @Override
        public void onSessionNewUser(String newUser) {

        }

        @Override
        public void onSessionInviteReply(String newUser, FunctionBaseInfo.CallReplyType reply) {

        }

        @Override
        public void onSessionUsers(List<String> sessionUsers) {

        }
    };

    private void initVideo() {
        localRenderLayout = (PercentFrameLayout) findViewById(R.id.local_video_layout);
        remoteRenderLayout = (PercentFrameLayout) findViewById(R.id.remote_video_layout);

        // The engine comes from ArtEngineSupport for the application. A WebSocket signal processor
        // is set on it before any call is placed.
        mEngine = ArtEngineSupport.getArtEngine(getApplication());

        mSignalProcessor = new WebSocketProcessor("wss://artvcroom.alipay.com/ws");
        mEngine.setOutSignalProcessor(mSignalProcessor);
    }

    private void notifyCameraError() {
        // The dialog cannot be cancelled. OK hangs up, sets RESULT_CANCELED, broadcasts a failure
        // with code -1 and finishes.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getText(R.string.channel_error_title)).setMessage(R.string.camera_error)
                .setCancelable(false)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mEngine.hangup();
                        setResult(RESULT_CANCELED);
                        onFailureNotify(-1, "视频权限错误");
                        finish();
                    }
                }).create();
        dialog.show();
    }

    private void notifyMicError() {
        // Same flow as the camera dialog, with the microphone message and the same failure text.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getText(R.string.channel_error_title)).setMessage(R.string.microphone_error)
                .setCancelable(false)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mEngine.hangup();
                        setResult(RESULT_CANCELED);
                        onFailureNotify(-1, "视频权限错误");
                        finish();
                    }
                }).create();
        dialog.show();
    }

    private void onConnected() {
        // Must be set before adjustVideoView so the connected layout is chosen.
        isConnected = true;
        if (mPendingFragment != null) {
            if (isCaller) {
                // On connect, the caller's call timer is stopped with true, while the RPC failure
                // path passes false. A callee stops its join timer instead.
                mPendingFragment.stopCallTimer(true);
            } else {
                mPendingFragment.stopJoinTimer();
            }
        }
        MediaSupport.getInstance().stop();
        if (!isCaller) {
            // The callee switches camera once when the call connects.
            mEngine.switchCamera();
        }
        adjustVideoView();
        bottomBarView.showVideoTimer();
        bottomBarView.startTimer();

        // Hides the pending page only when it was shown, since hidePendingPage uses
        // mPendingFragment.
        if (showPendingPage()) {
            hidePendingPage();
        }
        // Example: startCall at 10000 ms and connect at 22500 ms give 12500.
        mWaitDurationLong = mWaitStartTime > 0 ? System.currentTimeMillis() - mWaitStartTime : 0;
    }

    // For stop call or hang up
    private void onDisConnected() {
        // Sent on every disconnect, before and apart from the result broadcast.
        localBroadcastManager.sendBroadcast(new Intent("com.milavan.wireless.media.onStartCall"));
        bottomBarView.stopTimer();
        int callDuration = bottomBarView.getCalledTime();
        // A success report goes out only when the bottom bar reports a positive call time.
        if (callDuration > 0) {
            // The cast applies before the division. For example, 12500 ms becomes 12, and a
            // calling count of 2 adds 120, giving 132.
            onSuccessNotify((int) mWaitDurationLong / 1000 + mCallingCount * 60);
        }
        // Only a connected call finishes here. The flag is cleared by the caller of this method
        // afterwards.
        if (isConnected) {
            MediaSupport.getInstance().stop();
            finish();
        }
    }

    private void onFailureNotify(int statusCode, String message) {
        // Failure broadcast: status false, the given code as callResult, and the message as
        // errorMsg.
        Intent intent = new Intent("com.milavan.wireless.media.video.broadcastreceiver");
        intent.putExtra("status", false);
        intent.putExtra("callResult", statusCode);
        intent.putExtra("errorMsg", message);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void onSuccessNotify(int waitDuration) {
        // Success broadcast: status true, callResult 1, peer user id, session id, the wait
        // duration passed in, and the call time from the bottom bar.
        Intent intent = new Intent("com.milavan.wireless.media.video.broadcastreceiver");
        int callDuration = bottomBarView.getCalledTime();
        String userId = "";
        String userName = "";
        String sessionId = "";

        // A caller takes the peer from mCallRequest and the session from the recorded room id. A
        // callee takes both from its join request.
        if (isCaller) {
            userId = mCallRequest.getUserInfo().getUserId();
            userName = mCallRequest.getUserInfo().getDisplayName();
            sessionId = mCallRoomId;
        } else {
            userId = mJoinRequest.getUserInfo().getUserId();
            userName = mJoinRequest.getUserInfo().getDisplayName();
            sessionId = mJoinRequest.getRoomId();
        }

        intent.putExtra("status", true);
        intent.putExtra("callResult", 1);
        intent.putExtra("user_id", userId);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("waitDuration", waitDuration);
        intent.putExtra("callDuration", callDuration);

        localBroadcastManager.sendBroadcast(intent);
    }

    private void playVoice() {
        // Both ringtones loop, and each side plays its own one.
        if (isCaller) {
            MediaSupport.getInstance().playMedia(this, R.raw.video_ringtones_caller, true);
        } else {
            MediaSupport.getInstance().playMedia(this, R.raw.video_ringtones_receiver, true);
        }
    }

    private String saveFile(byte[] imgBytes, int width, int height) {
        // Treats the bytes as an NV21 frame of the given size and writes the whole frame as JPEG
        // at quality 100 into Constants.DEFAULT_FILE_PATH, named by the current milliseconds.
        // Returns the absolute path, or null on an IOException.
        YuvImage image = new YuvImage(imgBytes, ImageFormat.NV21, width, height, null);
        try {
            // A failure to create the folder is only logged. The write below then throws and the
            // method returns null.
            File filePath = new File(Constants.DEFAULT_FILE_PATH);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filePath = Constants.DEFAULT_FILE_PATH + System
                .currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            image.compressToJpeg(new Rect(0, 0, width, height), 100,
                    outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file before reporting failure.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private void setVideoViews() {
        // A view can have only one parent, so each engine view is detached from its current parent
        // before being added here. This lets the method run again from startCall.
        localRender = mEngine.getLocalView();
        remoteRender = mEngine.getRemoteView();

        localRender.clearAnimation();
        if (localRender.getParent() != null) {
            ((ViewGroup) localRender.getParent()).removeView(localRender);
        }
        localRenderLayout.addView(localRender);

        remoteRender.clearAnimation();
        if (remoteRender.getParent() != null) {
            ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
        }
        remoteRenderLayout.addView(remoteRender);

        // Places the local surface as a media overlay above the remote one, which the inset
        // layouts need.
        localRender.setZOrderMediaOverlay(true);
        adjustVideoView();
    }

    private boolean showPendingPage() {
        // A join always shows the pending page. A caller shows it only with a call list and the
        // option flag set.
        if ((mCallRequests != null && mRequestOption.isShowPendingPage()) ||
                mJoinRequest != null) {

            return true;
        }
        return false;
    }

    private void startCallOrJoin() {
        // When a permission is missing, the request is sent and onRequestPermissionsResult calls
        // this method again once all results are granted.
        boolean available = PermissionSupport.checkCallPermission(this);
        if (available) {
            doStartCallOrJoin();
        } else {
            PermissionSupport.requireCallPermission(this);
        }
    }

    private void startPendingFragment() {
        // The fragment receives the full call list, the join request and the options, and reports
        // back through the OnVideoChatPendingEvent methods.
        mPendingFragment = PendingFragment.newInstance(
                mCallRequests, mJoinRequest, mRequestOption);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pending_fragment_container, mPendingFragment).commit();
    }
}
