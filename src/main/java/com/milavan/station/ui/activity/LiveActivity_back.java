/*
 * Shows a live camera stream for the peripheral device kept in TempData. initData reads the stored
 * login data and device, decrypts a server address and credentials from config, and starts
 * getCameraDetailInfo. That method fetches camera and device details through VMSNetSDK on a worker
 * thread, fills empty device logins with the decrypted credentials, then posts runnable to the
 * main-thread handler. runnable builds an RTSP URL with getPlayUrl and has LiveControl play it
 * into the SurfaceView. onDestroy sets destroyed and removes the pending runnable so that a late
 * post cannot start playback, then stops LiveControl.
 */
package com.milavan.station.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.LiveCallBack;
import com.milavan.station.utils.LiveControl;
import com.milavan.station.utils.TempData;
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

public class LiveActivity_back extends BaseRoboActivity implements LiveCallBack {

	private TitleBarView titleBarView;

	private VMSNetSDK vmsNetSDK;
	private RtspClient rtspHandle;

	private SurfaceView surfaceView;
	private ProgressBar progressBar;
	private ImageView screenshotButton;
	private LiveControl liveControl;
    /**
     * Set from the device's index code in initData and read by the worker thread as the camera to
     * query.
     */
    public String cameraId = null;
    private PeripheralDevicesDTO peripheralDevicesDTO;
    private ServInfo servInfo;
    private CameraInfoEx cameraInfoEx;
    private RealPlayURL realPlayURL;
    private static final String TAG = "LiveActivity_back";
    private String mDeviceID = "";
    private DeviceInfo deviceInfo;
    private String mToken = null;
    /**
     * Both flags are written only on the worker thread; nothing else in this class reads them.
     */
    private boolean getCameraDetailInfoResult = false;
    private boolean getDeviceInfoResult = false;

    /**
     * Empty until initData decrypts them; they fill blank device logins and are also passed to
     * LiveControl with the play URL.
     */
    private String servAddr = "";
    private String userName = "";
    private String password = "";

    /**
     * Turns SDK status codes carried in msg.arg1 into toasts and progress-bar changes; see
     * LiveMessageHandler.
     */
    private Handler playLiveHandler = new LiveMessageHandler();

   
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.st_monitor_live_layout);
        titleBarView = (TitleBarView) findViewById(R.id.st_live_title);
        surfaceView = (SurfaceView) findViewById(R.id.st_live_surface_view);
        progressBar = (ProgressBar) findViewById(R.id.st_live_progress_bar);
        screenshotButton = (ImageView) findViewById(R.id.st_screenshot_button);
        
        initData();
        
        progressBar.setVisibility(View.VISIBLE);
        // Playback starts on the main thread once getCameraDetailInfo has filled cameraInfoEx and
        // deviceInfo on its own thread, and getPlayUrl reads cameraInfoEx's
        // device net id and cascade flag.

    }
    
    private void initData() {
    	// 获取登录成功的信息
    	servInfo = TempData.getIns().getLoginData();
    	// 获取点位信息
		peripheralDevicesDTO = TempData.getInstance().getPeripheralDevicesDTO();
	
		// Reused on every getPlayUrl call, which returns null when it is null, so it must exist
		// before runnable runs.
		realPlayURL = new RealPlayURL();
        liveControl = new LiveControl();
        // Status codes then reach onMessageCallback, whose body is empty here.
        liveControl.setLiveCallBack(LiveActivity_back.this);
        cameraId = peripheralDevicesDTO.getIndexCode();
        cameraInfoEx = new CameraInfoEx();
        // Only the id is set here; getCameraInfoEx fills the rest, and getPlayUrl later reads the
        // id, device net id and cascade flag.
        cameraInfoEx.setId(cameraId);

        // 创建VMSNetSDK实例
        vmsNetSDK = VMSNetSDK.getInstance();
        // Returning here skips the decryption and the detail fetch, so playback never starts and
        // the progress bar shown in onCreate stays visible.
        if (null == vmsNetSDK) {
            return;
        }
        String servAddrEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "servAddrEncrypt",
                "Uf55qk/DlRZ70ZqS4Ru2MGwQhHN2iAWYeYZCflYA9yU=");
        String userNameEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "userNameEncrypt",
                "i/JVH7n+PYhGEyiEzTh5RA==");
        String passwordEncrypt = OrangeConfigUtil.getConfig("monitorGroup", "passwordEncrypt",
                "po6PiIgpqDYjhPuk55Wx+A==");
        
        // All three values use the same mode 16 and key name; the plaintext results are kept in
        // the fields above.
        servAddr= SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", servAddrEncrypt);
        userName= SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT",userNameEncrypt);
        password= SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT",passwordEncrypt);
        
    	// The session from the stored login result authorises both the detail queries and, in
    	// getPlayUrl, the play-token request.
    	final String sessionID = servInfo.getSessionID();   		
    	getCameraDetailInfo(servAddr, sessionID);
        //获取rtsp服务
		rtspHandle = RtspClient.getInstance();
        if (null == rtspHandle) {
            return;
        }
    }
    
    // 获取设备详细信息;
    private void getCameraDetailInfo(final String serverAddr,final String sessionId){
       // Both SDK queries are network calls, so they run here; their results go into fields that
       // runnable later reads on the main thread.
       new Thread(new Runnable() {
			@Override
			public void run() {
				getCameraDetailInfoResult = vmsNetSDK.getCameraInfoEx(serverAddr, sessionId, cameraId, cameraInfoEx);
				// On failure the progress bar is hidden and a toast is shown on the UI thread, and
				// the method returns without posting runnable, so no playback is attempted.
				if (!getCameraDetailInfoResult) {
					runOnUiThread(() -> {
						progressBar.setVisibility(View.GONE);
						ToastUtil.show(LiveActivity_back.this, "获取监控点信息失败");
					});
					return;
				}
				// The device id found in the camera details selects the device whose login data is
				// fetched next.
				mDeviceID = cameraInfoEx.getDeviceId();
		  		deviceInfo  = new DeviceInfo();
				getDeviceInfoResult =vmsNetSDK.getDeviceInfo(serverAddr,sessionId,mDeviceID,deviceInfo);
				// After a successful query only a blank login name or password is replaced with
				// the config credentials; after a failed query both are set.
				if(getDeviceInfoResult){
		  			
		  			if(deviceInfo != null){
		  				if(TextUtils.isEmpty(deviceInfo.getLoginName())){
		  					deviceInfo.setLoginName(userName);
		  				}
		  				if(TextUtils.isEmpty(deviceInfo.getLoginPsw())){
		  					deviceInfo.setLoginPsw(password);
		  				}
		  				
		  			}else{
		  				deviceInfo.setLoginName(userName);
		  				deviceInfo.setLoginPsw(password);
		  			}
		  			
		  			
		  		}else{
		  				deviceInfo.setLoginName(userName);
		  				deviceInfo.setLoginPsw(password);
		  		}
				// handler belongs to the main looper, so runnable touches surfaceView and
				// LiveControl on the UI thread.
				handler.post(runnable);
				
			}
		}).start();
	}  

  
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Set only in onDestroy; runnable checks it because a post from the worker thread can arrive
     * after removeCallbacks has run.
     */
    private boolean destroyed = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            // Stream type 1 makes getPlayUrl return Url1; the decrypted config credentials are
            // passed here, not the values placed in deviceInfo.
            liveControl.setLiveParams(getPlayUrl(1), userName, password);

            // 正在连接时先停止
            if (2 == liveControl.getLiveState()) {
            	liveControl.stop();
            }

            // 未连接时开始播放
            if (0 == liveControl.getLiveState()) {
                liveControl.startLive(surfaceView);
            }
        }
    };
    

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the callbacks are removed, so a runnable posted later by the
        // worker thread still returns without playing.
        destroyed = true;
        handler.removeCallbacks(runnable);
        if (liveControl != null) {
            liveControl.stop();
        }
        super.onDestroy();
    }
    
    
	/**
	 * 取流地址
	 */
    private String getPlayUrl(int streamType) {

        if (null == realPlayURL) {
            return null;
        }
        
        mToken = vmsNetSDK.getPlayToken(servInfo.getSessionID());
        
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setMagIp(servInfo.getMagServer().getMagStreamSerAddr());
        liveInfo.setMagPort(servInfo.getMagServer().getMagStreamSerPort());
        liveInfo.setCameraIndexCode(cameraInfoEx.getId());
        liveInfo.setToken(mToken);
        liveInfo.setStreamType(streamType);
        liveInfo.setMcuNetID(servInfo.getAppNetId());
        liveInfo.setDeviceNetID(cameraInfoEx.getDeviceNetId());
        liveInfo.setiPriority(servInfo.getUserAuthority());  //升权
        liveInfo.setCascadeFlag(cameraInfoEx.getCascadeFlag());
        // For cascaded cameras (flag 1) the device login is overwritten with the config
        // credentials, even if the device query returned its own.
        if((deviceInfo != null)&&(cameraInfoEx.getCascadeFlag() == 1)){
        	deviceInfo.setLoginName(userName);
        	deviceInfo.setLoginPsw(password);
        }
        if (servInfo.isInternet()) {
            liveInfo.setIsInternet(1);
            liveInfo.setbTranscode(false);
            realPlayURL.setUrl1(rtspHandle.generateLiveUrl(liveInfo));
            // The same LiveInfo is reused with only the transcode flag flipped, so the two URLs
            // differ only in that setting.
            liveInfo.setbTranscode(true);
            realPlayURL.setUrl2(rtspHandle.generateLiveUrl(liveInfo));
        } else {
            liveInfo.setIsInternet(0);
            liveInfo.setbTranscode(false);
            realPlayURL.setUrl1(rtspHandle.generateLiveUrl(liveInfo));
            realPlayURL.setUrl2("");
        }
        
        String url = realPlayURL.getUrl1();
        
        if (streamType == 2) {
            if (null != realPlayURL.getUrl2() && realPlayURL.getUrl2().length() > 0) {
                url = realPlayURL.getUrl2();
            }
        }
        
        return url;
    }


    @Override
    public List<BasePresenter> getPresenters() {
        // Returns null because no presenter is attached to this screen.
        return null;
    }

    @Override
    public void onMessageCallback(int code) {

    }

    /**
     * The switch is on msg.arg1, not msg.what. Codes 10001, 10002 and 10006 end loading and hide
     * the progress bar; 10006 also stops LiveControl; the other listed codes only show a toast,
     * and unknown codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final class LiveMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg1) {
                case 10000:
                    // "启动取流成功"
                    ToastUtil.show(LiveActivity_back.this, "启动取流成功");
                    break;
                case 10001:
                    // "开启播放库失败"
                    ToastUtil.show(LiveActivity_back.this, "开启播放库失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 10002:
                    // "播放成功"
                    ToastUtil.show(LiveActivity_back.this, "播放成功");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 10006:
                    // "RTSP链接失败"
                    ToastUtil.show(LiveActivity_back.this, "RTSP链接失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (liveControl != null) {
                        liveControl.stop();
                    }
                    break;
                case 10007:
                    // "获取OSD时间失败"
                    ToastUtil.show(LiveActivity_back.this, "获取OSD时间失败");
                    break;
                case 10008:
                    // "SD卡不可用"
                    ToastUtil.show(LiveActivity_back.this, "SD卡不可用");
                    break;
                case 10009:
                    // "SD卡空间不足"
                    ToastUtil.show(LiveActivity_back.this, "SD卡空间不足");
                    break;
                case 10010:
                    // "非播放状态不能抓拍"
                    ToastUtil.show(LiveActivity_back.this, "非播放状态不能抓拍");
                    break;
                case 10011:
                    // "非播放状态不能录像"
                    ToastUtil.show(LiveActivity_back.this, "非播放状态不能录像");
                    break;
                case 10012:
                    // "非播放状态不能开启音频"
                    ToastUtil.show(LiveActivity_back.this, "非播放状态不能开启音频");
                    break;
                default:
                    break;
            }
        }
    }

}
