/*
 * Shows a live video stream from one monitoring camera in a SurfaceView, with screenshot,
 * recording and audio toggles. On create it reads the login session and the selected device from
 * TempData, decrypts the server address and credentials from configuration values, and starts a
 * background thread that fetches camera and device details through VMSNetSDK. A delayed runnable
 * then starts a play thread that waits for that fetch, builds an RTSP URL with RtspClient and
 * hands it to LiveControl. LiveControl reports status codes through onMessageCallback, and those
 * codes are forwarded to a main-thread Handler that updates the progress bar and shows toasts.
 * Fields such as cameraInfoEx, deviceInfo and getCameraDetailInfoResult are written by the fetch
 * thread and read by the play thread only after it joins that thread.
 */
package com.milavan.station.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.utils.LiveCallBack;
import com.milavan.station.utils.LiveControl;
import com.milavan.station.utils.TempData;
import com.milavan.station.utils.UtilAudioPlay;
import com.milavan.station.utils.UtilFilePath;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.List;
import java.util.Random;

public class LiveActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, LiveCallBack {
    private static final String TAG = "LiveActivity";
    private TitleBarView titleBarView;
    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private ImageView screenshotButton;
    private RelativeLayout closeItemLayoutView;
    private Context context;
    private TextView monitorDeviceAddress;
    private TextView screenShotShowContentView;
    private ImageView closeView;
    private RelativeLayout surfaceViewLayout;
    /**
     * Passed to getPlayUrl as the stream type; only the value 2 can select the transcoded URL
     * there, so with 1 the first URL is always played.
     */
    private int mStreamType = 1;
    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * every status code from LiveControl is handled there.
     */
    private Handler mMessageHandler = new LiveMessageHandler();
    private RealPlayURL mRealPlayURL;
    private LiveControl mLiveControl;
    private boolean mIsAudioOpen = false;
    private boolean mIsRecord;
    private long mStreamRate = 0;
    private CameraInfoEx cameraInfoEx;
    private String mDeviceID = "";
    private ServInfo mServInfo;
    private AlertDialog mDialog;
    private VMSNetSDK mVmsNetSDK = null;
    private String mCameraID = null;
    private RtspClient mRtspHandle = null;
    /**
     * Written by the camera detail thread; startBtnOnClick reads it only after joining that
     * thread, which makes the write visible.
     */
    private boolean getCameraDetailInfoResult = false;
    private boolean getDeviceInfoResult = false;
    private DeviceInfo deviceInfo;
    private String mToken = null;
    PeripheralDevicesDTO peripheralDevicesDTO;
    String sessionid;
    String servAddr = "";
    String userName = "";
    String password = "";
    private static final int PTZ_CONTROL = 4;
    private List<Integer> mUserCap;
    private String mName;
    private String mPassword;

    private final Handler handler = new Handler();
    /**
     * Posted from onCreate and removed in onDestroy, so a start still pending when the activity is
     * destroyed never runs.
     */
    private final Runnable runnable = () -> startBtnOnClick();
    /**
     * Kept so the play thread can join it and wait until camera and device details are filled in.
     */
    private Thread cameraInfoThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.st_monitor_live_layout);
        titleBarView = findViewById(R.id.st_live_title);

        surfaceView = findViewById(R.id.st_live_surface_view);
        progressBar = findViewById(R.id.st_live_progress_bar);
        screenshotButton = findViewById(R.id.st_screenshot_button);
        monitorDeviceAddress = findViewById(R.id.st_monitor_device_address);
        screenShotShowContentView = findViewById(R.id.st_screenshot_show_content_txt);
        closeItemLayoutView = findViewById(R.id.st_close_item_layout_view);
        closeView = findViewById(R.id.st_close_item_view);
        surfaceViewLayout = (RelativeLayout) findViewById(R.id.st_surface_view_layout);

        // Stays visible until the play thread fails or LiveMessageHandler hides it on code 10001,
        // 10002 or 10006.
        progressBar.setVisibility(View.VISIBLE);

        //1.初始化数据
        initData();
        //2.初始化点击监听
        initViewOnClickListener();

        titleBarView.updateTitle(getResources().getString(R.string.st_online_camera_look_text));

        // Starts playback on the main thread after onCreate returns; the play thread joins the
        // detail thread itself, so correct ordering does not depend on this 100 ms delay.
        handler.postDelayed(runnable, 100);

        // The pre-draw pass runs after layout, when the width is known, so the height can be
        // derived from it.
        ViewTreeObserver vto = surfaceViewLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so that the layout change below does not fire this listener again
                // on every frame.
                surfaceViewLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = surfaceViewLayout.getLayoutParams();
                // Sets a 1.3:1 aspect ratio; for example a width of 1080 px gives 1080 / 1.3 =
                // 830.77, truncated to 830.
                params.height = (int) (surfaceViewLayout.getWidth() / 1.3);
                surfaceViewLayout.setLayoutParams(params);
                return true;
            }
        });
    }


    /**
     * 子视图点击事件
     */
    private void initViewOnClickListener() {
        screenshotButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The login data must already be stored in TempData; its session ID is read below, and its
        // stream server and network values are used in getPlayUrl.
        mServInfo = TempData.getIns().getLoginData();
        mRealPlayURL = new RealPlayURL();
        mLiveControl = new LiveControl();
        mLiveControl.setLiveCallBack(this);
        peripheralDevicesDTO = TempData.getIns().getPeripheralDevicesDTO();
        // The index code identifies the camera both for getCameraInfoEx and for the LiveInfo built
        // in getPlayUrl.
        mCameraID = peripheralDevicesDTO.getIndexCode();
        cameraInfoEx = new CameraInfoEx();
        cameraInfoEx.setId(mCameraID);
        mVmsNetSDK = VMSNetSDK.getInstance();
        // Returning here leaves the credentials empty and starts no detail thread, so the play
        // thread skips the join, sees the false result flag and shows the failure toast.
        if (null == mVmsNetSDK) {
            Log.e(TAG, "mVmsNetSDK is null");
            return;
        }


        // Each value has a built-in default and is stored encrypted; the decrypted results are
        // used further down.
        String configEncServAddr = OrangeConfigUtil.getConfig("monitorGroup", "servAddrEncrypt", "Uf55qk/DlRZ70ZqS4Ru2MGwQhHN2iAWYeYZCflYA9yU=");
        String configEncUserName = OrangeConfigUtil.getConfig("monitorGroup", "userNameEncrypt", "i/JVH7n+PYhGEyiEzTh5RA==");
        String configEncPassword = OrangeConfigUtil.getConfig("monitorGroup", "passwordEncrypt", "po6HgIkuvZWjrIxf38Wy+K==");


        // All three values are decrypted with the same component and arguments; the results serve
        // as the server address for the SDK calls and as the login sent to LiveControl.
        servAddr = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", configEncServAddr);
        userName = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", configEncUserName);
        password = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", configEncPassword);

        // Must be set before getCameraDetailInfo starts, because the background thread reads
        // sessionid and servAddr.
        sessionid = mServInfo.getSessionID();


        // The fetch runs in parallel with the rest of this method and with the delayed start.
        getCameraDetailInfo();
        mRtspHandle = RtspClient.getInstance();
        // Returning here also skips the address label update below.
        if (null == mRtspHandle) {
            Log.e(TAG, "initialize:" + "RealPlay" + " mRtspHandle is null!");
            return;
        }

        if (TextUtils.isEmpty(peripheralDevicesDTO.getDescription())) {
            // INVISIBLE rather than GONE, so the label keeps its space and the layout does not
            // shift.
            monitorDeviceAddress.setVisibility(View.INVISIBLE);
        } else {
            monitorDeviceAddress.setText(peripheralDevicesDTO.getDescription());
        }

    }

    /**
     * 根据摄像头编号，获取获取摄像头的详细信息
     */
    private void getCameraDetailInfo() {
        // Network calls must stay off the main thread; the thread is stored so startBtnOnClick can
        // wait on it.
        cameraInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fills cameraInfoEx and deviceInfo on this background thread. The play thread
                // waits for it to finish before getPlayUrl reads these values.
                getCameraDetailInfoResult = mVmsNetSDK.getCameraInfoEx(servAddr, sessionid, mCameraID, cameraInfoEx);
                // On failure deviceInfo stays null and mDeviceID stays empty; the play thread then
                // reports the failure.
                if (!getCameraDetailInfoResult) {
                    return;
                }
                mDeviceID = cameraInfoEx.getDeviceId();
                deviceInfo = new DeviceInfo();
                // Uses the device ID taken from the camera details to fill deviceInfo in place.
                getDeviceInfoResult = mVmsNetSDK.getDeviceInfo(servAddr, sessionid, mDeviceID,
                        deviceInfo);
                if (!getDeviceInfoResult || deviceInfo == null) {

                    // When the device lookup fails, the configured user name and password are
                    // written into deviceInfo.
                    deviceInfo.setLoginName(userName);
                    deviceInfo.setLoginPsw(password);
                } else {
                    // A missing login name is replaced by the configured user name, and a missing
                    // password by the configured password.
                    if (TextUtils.isEmpty(deviceInfo.getLoginName())) {
                        deviceInfo.setLoginName(userName);
                    }
                    if (TextUtils.isEmpty(deviceInfo.getLoginPsw())) {
                        deviceInfo.setLoginPsw(password);
                    }
                }
            }
        });
        cameraInfoThread.start();

    }


    @Override
    public void onClick(View view) {

        // Dispatches by view ID; only the screenshot and close views are given this listener in
        // initViewOnClickListener.
        int id = view.getId();
        if (id == R.id.liveStartBtn) {
            startBtnOnClick();
        } else if (id == R.id.liveStopBtn) {
            stopBtnOnClick();
        } else if (id == R.id.st_screenshot_button) {
            captureBtnOnClick();
        } else if (id == R.id.liveRecordBtn) {
            recordBtnOnClick();
        } else if (id == R.id.liveAudioBtn) {
            audioBtnOnClick();
        } else if (view.getId() == R.id.st_close_item_view) {
            // Hides the screenshot notice panel shown by captureBtnOnClick.
            closeItemLayoutView.setVisibility(View.GONE);
        }

    }


    /**
     * Called from the delayed runnable on the main thread; the work is moved to a new thread
     * because join and URL generation can block.
     */
    private void startBtnOnClick() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (cameraInfoThread != null) {
                    try {
                        // Waits for the detail thread so that cameraInfoEx and deviceInfo are
                        // filled in; if interrupted it returns and the progress bar stays visible.
                        cameraInfoThread.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!getCameraDetailInfoResult) {
                    // Views may only be touched on the UI thread, so the failure feedback is
                    // posted there.
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.show(LiveActivity.this, "获取监控点信息失败");
                    });
                    return;
                }
                String playUrl = getPlayUrl(mStreamType);
                // The decrypted configured credentials are passed here, not the values held in
                // deviceInfo.
                mLiveControl.setLiveParams(playUrl, userName, password);
                // 2：正在播放，先停止
                if (2 == mLiveControl.getLiveState()) {
                    // After stopping, the state is checked again below; playback starts only if
                    // the control has returned to idle (0) by then.
                    mLiveControl.stop();
                }

                // 0：空闲状态，开始播放
                if (0 == mLiveControl.getLiveState()) {

                    // Rendering goes into the SurfaceView; success or failure comes back later as
                    // a code through onMessageCallback.
                    mLiveControl.startLive(surfaceView);
                }
            }
        }.start();


    }

    /**
     * 根据码流类型，获取相应的播放链接URL
     *
     * @param filterCondition：码流类型，为2时优先使用转码链接
     */
    private String getPlayUrl(int filterCondition) {

        // mRealPlayURL is created in initData, so this returns null only if called before that.
        if (null == mRealPlayURL) {
            return null;
        }

        // A new play token is requested from the session on each call.
        mToken = mVmsNetSDK.getPlayToken(mServInfo.getSessionID());
        LiveInfo mLiveInfo = new LiveInfo();
        // The stream server address and port, the network IDs and the user authority come from the
        // login data; the camera index code, device network ID and cascade flag come from the
        // fetched camera details.
        mLiveInfo.setMagIp(mServInfo.getMagServer().getMagStreamSerAddr());
        mLiveInfo.setMagPort(mServInfo.getMagServer().getMagStreamSerPort());
        mLiveInfo.setCameraIndexCode(cameraInfoEx.getId());
        mLiveInfo.setToken(mToken);
        mLiveInfo.setStreamType(filterCondition);
        mLiveInfo.setMcuNetID(mServInfo.getAppNetId());
        mLiveInfo.setDeviceNetID(cameraInfoEx.getDeviceNetId());
        mLiveInfo.setiPriority(mServInfo.getUserAuthority());
        mLiveInfo.setCascadeFlag(cameraInfoEx.getCascadeFlag());


        // For cameras whose cascade flag is 1, the configured credentials overwrite those in
        // deviceInfo.
        if (deviceInfo != null && cameraInfoEx.getCascadeFlag() == 1) {
            deviceInfo.setLoginName(userName);
            deviceInfo.setLoginPsw(password);
        }

        // An internet login gets two URLs from the same LiveInfo, the second with transcoding on;
        // otherwise the second URL is set empty.
        if (mServInfo.isInternet()) {
            mLiveInfo.setIsInternet(1);
            mLiveInfo.setbTranscode(false);
            String realPlayStrURL1 = mRtspHandle.generateLiveUrl(mLiveInfo);
            mRealPlayURL.setUrl1(realPlayStrURL1);

            mLiveInfo.setbTranscode(true);
            String realPlayStrURL2 = mRtspHandle.generateLiveUrl(mLiveInfo);
            mRealPlayURL.setUrl2(realPlayStrURL2);
        } else {
            mLiveInfo.setIsInternet(0);
            mLiveInfo.setbTranscode(false);
            String realPlayStrURL1 = mRtspHandle.generateLiveUrl(mLiveInfo);
            mRealPlayURL.setUrl1(realPlayStrURL1);
            mRealPlayURL.setUrl2("");
        }

        String streamUrl = mRealPlayURL.getUrl1();
        // Example: with type 2 on an internet login url2 is returned; on a non-internet login url2
        // is "" with length 0, so url1 is kept; with type 1 url1 is always returned.
        if (filterCondition == 2 && mRealPlayURL.getUrl2() != null && mRealPlayURL.getUrl2().length() > 0) {
            streamUrl = mRealPlayURL.getUrl2();
        }

        return streamUrl;
    }


    /**
     * Also called from onDestroy; it only asks LiveControl to stop and does not change the record
     * or audio flags.
     */
    private void stopBtnOnClick() {
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
    }


    private void captureBtnOnClick() {
        if (mLiveControl != null) {
            Random rand = new Random();
            // The suffix is the capture time in milliseconds, so each screenshot gets its own name.
            long randNum = System.currentTimeMillis();

            // Writes a JPEG such as Picture123.jpg into the picture directory; the result decides
            // whether the notice panel is shown.
            boolean result = mLiveControl.capture(UtilFilePath.getPictureDirPath().getAbsolutePath(),
                    "Picture" + randNum + ".jpg", context);
            // On success the notice panel is shown and a shutter sound plays; on failure the panel
            // is hidden so an older notice does not stay on screen.
            if (result) {
                //1.显示截屏内容
                closeItemLayoutView.setVisibility(View.VISIBLE);
                screenShotShowContentView.setText(getResources().getString(R.string.st_screenshot_success_text));
                //2.截屏成功直接播音频
                UtilAudioPlay.playAudioFile(this, R.raw.st_screenshot);
            } else {
                closeItemLayoutView.setVisibility(View.GONE);
                Log.e(TAG, "captureBtnOnClick():: 抓拍失败");
            }
        }
    }


    /**
     * Toggles recording; mIsRecord becomes true only when startRecord succeeds, so a failed start
     * leaves the next click trying to start again.
     */
    private void recordBtnOnClick() {
        if (mLiveControl != null) {
            if (!mIsRecord) {
                Random rand = new Random();
                // The file name carries a random number from 0 to 9999, for example Video42.mp4.
                int randNum = rand.nextInt(10000);
                boolean result = mLiveControl.startRecord(UtilFilePath.getVideoDirPath().getAbsolutePath(),
                        "Video" + randNum + ".mp4");
                if (result) {
                    ToastUtil.show(this, "启动录像成功");
                    mIsRecord = true;
                } else {
                    ToastUtil.show(this, "启动录像失败");
                    Log.e(TAG, "recordBtnOnClick():: 启动录像失败");
                }
            } else {
                // The stop result is not checked; the flag is cleared and success is reported
                // either way.
                mLiveControl.stopRecord();
                mIsRecord = false;
                ToastUtil.show(this, "停止录像成功");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a start that is still pending, in case the activity is destroyed within 100 ms
        // of creation.
        handler.removeCallbacks(runnable);
        stopBtnOnClick();
    }

    /**
     * Toggles audio; mIsAudioOpen becomes true only when startAudio returns true.
     */
    private void audioBtnOnClick() {
        if (mLiveControl != null) {
            if (mIsAudioOpen) {
                mLiveControl.stopAudio();
                mIsAudioOpen = false;
                ToastUtil.show(this, "关闭音频");
            } else {
                boolean result = mLiveControl.startAudio();
                if (!result) {
                    mIsAudioOpen = false;
                    ToastUtil.show(this, "开启音频失败");
                } else {
                    mIsAudioOpen = true;
                    ToastUtil.show(this, "开启音频成功");
                }
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * Recording is stopped before the stream, and the flag is cleared so later toggles start from
     * a consistent state.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mLiveControl != null) {
            if (mIsRecord) {
                mLiveControl.stopRecord();
                mIsRecord = false;
            }
            mLiveControl.stop();
        }
    }


    @Override
    public void onMessageCallback(int iMessage) {
        // The callback may arrive on any thread; going through mMessageHandler moves the handling
        // onto the main thread.
        sendMessageCase(iMessage);
    }

    public long getStreamRate() {
        return mStreamRate;
    }

    private void sendMessageCase(int iMessage) {
        if (null != mMessageHandler) {
            // Message.obtain reuses a pooled message; only arg1 carries the status code.
            Message msg = Message.obtain();
            msg.arg1 = iMessage;
            mMessageHandler.sendMessage(msg);
        }
    }


    /**
     * 处理播放控制回调的消息
     */
    @SuppressLint("HandlerLeak")
    private final class LiveMessageHandler extends Handler {

        /**
         * Each status code maps to a toast and, where relevant, hides the progress bar. For 10002,
         * mIsAudioOpen is forced to false, so audioBtnOnClick takes its start branch and turns
         * audio on as playback begins. Codes not listed here are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 10001:
                    ToastUtil.show(LiveActivity.this, "开启播放库失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 10002:
                    if (progressBar != null) {
                        mIsAudioOpen = false;
                        audioBtnOnClick();
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 10003:
                    ToastUtil.show(LiveActivity.this, "停止成功");
                    break;
                case 10006:
                    ToastUtil.show(LiveActivity.this, "RTSP链接失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (mLiveControl != null) {
                        // After an RTSP link failure the control is stopped as well as reported.
                        mLiveControl.stop();
                    }
                    break;
                case 10007:
                    ToastUtil.show(LiveActivity.this, "获取OSD时间失败");
                    break;
                case 10008:
                    ToastUtil.show(LiveActivity.this, "SD卡不可用");
                    break;
                case 10009:
                    ToastUtil.show(LiveActivity.this, "SD卡空间不足");
                    break;
                case 10010:
                    ToastUtil.show(LiveActivity.this, "非播放状态不能抓拍");
                    break;
                case 10011:
                    ToastUtil.show(LiveActivity.this, "非播放状态不能录像");
                    break;
                case 10012:
                    ToastUtil.show(LiveActivity.this, "非播放状态不能开启音频");
                    break;
                default:
                    break;
            }
        }
    }


}
