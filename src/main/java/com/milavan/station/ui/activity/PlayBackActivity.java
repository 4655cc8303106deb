/*
 * Shows recorded camera video for a chosen day and lets the user play, stop, take screenshots and
 * toggle sound. onCreate reads the camera id and stored login data, and decrypts the server
 * address and default device credentials from remote config. queryPlaybackInfo then asks the VMS
 * SDK, on a worker thread, for camera and device details and for recordings in a 24-hour window
 * starting at mPlaybackTime. Picking a day in the date picker or scrolling the TimeLineView moves
 * mPlaybackTime and repeats the query with auto-start, which builds an RTSP URL and hands
 * mParamsObj to PlayBackControl. Results from the query and from PlayBackControl travel as integer
 * codes through PlaybackMessageHandler, which updates buttons, flags and the progress bar on the
 * main thread.
 */
package com.milavan.station.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.playback.PlayBackControl;
import com.milavan.station.ui.playback.PlayBackParams;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.IPlayBackCallBack;
import com.milavan.station.utils.TempData;
import com.milavan.station.utils.TimerUtil;
import com.milavan.station.utils.UtilAudioPlay;
import com.milavan.station.utils.UtilFilePath;
import com.milavan.station.widgets.calender.CustomDatePicker;
import com.milavan.station.widgets.time.TimeLineView;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.hik.mcrsdk.rtsp.PlaybackInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.ABS_TIME;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RecordInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own click listener, as the IPlayBackCallBack that PlayBackControl reports to, and as
 * the TimeLineView listener registered in onCreate.
 */
public class PlayBackActivity extends BaseRoboActivity implements View.OnClickListener, IPlayBackCallBack,
        TimeLineView.TimeLineListener {
    private PlayBackControl mControl; 
    private VMSNetSDK mVmsNetSDK = null;
    private Context context;
    private ImageView screenshotButton;
    private SurfaceView playbackSurfaceView;
    private TitleBarView titleBarView;
    private ImageView monitorCalendarButton;
    private ImageView playbackView;
    private ImageView mAudioButton;
  
    /**
     * Created in init() on the main thread, so every code sent through sendMessageCase is handled
     * there, including codes sent from worker threads; before init() runs, sendMessageCase drops
     * codes.
     */
    private Handler mMessageHandler;
    /**
     * Set only by PlaybackMessageHandler from the pause and resume result codes; pauseBtnOnClick
     * reads it to choose between pause and resume.
     */
    private boolean mIsPause;
    /**
     * Toggled by recordBtnOnClick: true after startRecord succeeds, false after stopRecord.
     */
    private boolean mIsRecord;
    /**
     * Turned true by code 1001 and false by 1000 or 1018; a tap on the play view starts playback
     * while it is false and stops playback while it is true.
     */
    private boolean switchStartPlay;//播放回放 
 
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private boolean mIsAudioOpen;
 
    private CustomDatePicker customDatePicker;
    private ServInfo mServInfo;//登录返回值
    private CameraInfoEx cameraInfoEx;//相机信息
    private String mCameraID;//相机ID
    /**
     * Filled from cameraInfoEx after each camera lookup and used for the device lookup that
     * follows it.
     */
    private String mDeviceID = "";
    /**
     * Result of the latest getCameraInfoEx call, written on the query thread.
     */
    private boolean getCameraDetailInfoResult = false;
    private DeviceInfo deviceInfo;//设备信息
    /**
     * Result of the latest getDeviceInfo call; when it is false, the configured credentials
     * replace the device's own.
     */
    private boolean getDeviceInfoResult = false;
    private String serAddr = null;//服务器地址
    private String userName;
    private String password;
    /**
     * Copied from the stored login data in init() and passed to each SDK query.
     */
    private String sessionid = null;//登录返回值
    /**
     * One shared instance: the query thread writes the credentials and time range, startBtnOnClick
     * writes the URL, and PlayBackControl receives the whole object.
     */
    private PlayBackParams mParamsObj;//playback使用的参数
    /**
     * Start of the 24-hour window that the next query covers; it begins at today's midnight and is
     * moved by the date picker or the timeline.
     */
    private Calendar mPlaybackTime = null;//回放录像时间
    /**
     * Record position that queryRecord tried last; after a success it is the position that
     * returned recordings.
     */
    private int mPlaybackMedium = -1;
    /**
     * Full list of record positions from the camera details, kept from the latest query.
     */
    private List<Integer> mPlaybackMediums = null;
    /**
     * Keeps its previous value, initially empty, when setPlaybackUrl returns early, so
     * startBtnOnClick then hands that earlier URL to PlayBackControl.
     */
    private String mPlaybackUrl = "";
    /**
     * Both calendars are created on the first query and reused afterwards; each query resets them
     * to the window that starts at mPlaybackTime.
     */
    private Calendar mStartCalendar = null;//开始录像时间
    private Calendar mEndCalendar = null;//结束录像时间
    private static final String TAG = "PlayBackActivity";
    /**
     * Replaced by a new instance on every query and filled by queryRecord; its segmentListPlayUrl
     * feeds setPlaybackUrl.
     */
    private RecordInfo mRecordInfo = null;//录像信息
    private TimeLineView timeLineView;
    /**
     * yyyyMMddHHmmss text of the last chosen moment, given to the date picker as its preset.
     */
    private String selectDateStr = "";
    /**
     * Today's local midnight, parsed in onCreate; the timeline is moved to it shortly after
     * start-up.
     */
    private Date initMoveDate = null;


    /**
     * Runs on the main thread through handler; onCreate posts it with a 100 ms delay, and
     * onDestroy cancels it if it is still pending.
     */
    Runnable moveTimeViewRunnable = new Runnable() {
        @Override
        public void run() {
            timeLineView.moveTodate(initMoveDate.getTime());
        }
    };
    /**
     * Bound to the main thread's looper because the activity is constructed there, so both
     * runnables run on the UI thread even when posted from a query thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted 500 ms after a query that asked for auto-start; it starts playback and scrolls the
     * timeline to the queried time.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startBtnOnClick();
            timeLineView.moveTodate(mPlaybackTime.getTimeInMillis());
        }
    };

    /**
     * The order of calls matters: setUpView must run before init() because init stores
     * playbackSurfaceView in mParamsObj. getPlayBackInfo and initPlayback must run before
     * queryPlaybackInfo, which reads mCameraID and mPlaybackTime. The first query passes false, so
     * no playback starts until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.playback_activity);
        getPlayBackInfo();
        initPlayback();// 录像信息初始化
        setUpView();
        init();
        initDate();
        queryPlaybackInfo(false);
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, which leaves
        // local midnight in initMoveDate.
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        try {
            initMoveDate =  new SimpleDateFormat("yyyy-MM-dd").parse(nowDate);
        } catch (ParseException e){
            e.printStackTrace();
        }
        // Registered after setUpView has found the view, so that didMoveToDate can query again
        // when the user scrolls.
        timeLineView.setListener(this);
        initCommonDate(initMoveDate);
        handler.postDelayed(moveTimeViewRunnable, 100);
    }

    /**
     * Stores date as yyyyMMddHHmmss in selectDateStr; a midnight date gives a string ending in
     * 000000. If formatting fails, selectDateStr keeps its old value.
     */
    private void initCommonDate(Date date) {
        SimpleDateFormat dataFormat = null; //time显示参数
        try {
            dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            selectDateStr = dataFormat.format(date);//时间展示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the day picker once. Its range runs from a fixed early bound up to the current
     * minute, and choosing a day shows the progress bar and starts a query with auto-start through
     * setDateRange.
     */
    private void initDate() {
        String nowDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.DatePickerCallback() {
            @Override
            public void onDateSelected(String time) {
                progressBar.setVisibility(View.VISIBLE);
                setDateRange(time);
            }
        }, "1979-01-01 00:00", nowDateTime);

        customDatePicker.setIsLoop(false);  // 不允许循环滚动
        customDatePicker.setCanShowPreciseTime(false); // 不显示时和分
    }

    /**
     * Sets mPlaybackTime to local midnight today, so the first query window runs from 00:00:00 to
     * 23:59:59 of the current day.
     */
    private void initPlayback() {
        mPlaybackTime = getDefaultCurrentTime();//现在时间的00点
        mPlaybackTime.set(Calendar.HOUR_OF_DAY, 0);//00点
        mPlaybackTime.set(Calendar.MINUTE, 0);//0分
        mPlaybackTime.set(Calendar.SECOND, 0);//0秒
        mPlaybackTime.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns a new Calendar for the current day with hour, minute, second and millisecond set to
     * zero.
     */
    private Calendar getDefaultCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//00点
        calendar.set(Calendar.MINUTE, 0);//0分
        calendar.set(Calendar.SECOND, 0);//0秒
        calendar.set(Calendar.MILLISECOND, 0);//0毫秒
        return calendar;
    }

    /**
     * Needs TempData to already hold the selected peripheral device; its index code becomes the
     * camera id for every SDK query.
     */
    private void getPlayBackInfo() {
        mCameraID = TempData.getInstance().getPeripheralDevicesDTO().getIndexCode();
    }

    /**
     * Runs after setUpView and getPlayBackInfo. The server address and default device credentials
     * come from remote config, which falls back to the encrypted defaults passed to getConfig, and
     * they are decrypted through SecurityGuardManager. The local userName and password hold the
     * encrypted text, while this.userName and this.password receive the decrypted values.
     */
    private void init() {
        mMessageHandler = new PlaybackMessageHandler();
        mVmsNetSDK = VMSNetSDK.getInstance();
        mControl = new PlayBackControl();
        mControl.setPlayBackCallBack(this);
        mParamsObj = new PlayBackParams();
        mParamsObj.surfaceView = playbackSurfaceView;//回放视图
        mServInfo = TempData.getIns().getLoginData();
        cameraInfoEx = new CameraInfoEx();
        cameraInfoEx.setId(mCameraID);
        String magAddr = OrangeConfigUtil.getConfig("monitorGroup", "servAddrEncrypt", "Uf55qk/DlRZ70ZqS4Ru2MGwQhHN2iAWYeYZCflYA9yU=");
        String userName = OrangeConfigUtil.getConfig("monitorGroup", "userNameEncrypt", "i/JVH7n+PYhGEyiEzTh5RA==");
        String password = OrangeConfigUtil.getConfig("monitorGroup", "passwordEncrypt", "po6HgIkuvZWjrIxf38Wy+K==");
        serAddr = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", magAddr);
        this.userName = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", userName);
        this.password = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeDecrypt(16, "STATIC_SAFE_ENCRYPT", password);
        // Needs login data already stored in TempData; this session id is reused by every query
        // made from this screen.
        sessionid = mServInfo.getSessionID();
    }


    /**
     * Stops playback and cancels both pending runnables, so neither the auto-start nor the
     * timeline move runs after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mControl != null) {
            mControl.stopPlayBack();
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);//移除定时器任务
        }
        if (handler != null && moveTimeViewRunnable != null) {
            handler.removeCallbacks(moveTimeViewRunnable);
        }
    }

    /**
     * Runs the whole lookup on a new thread. It fills cameraInfoEx, whose device id drives the
     * device lookup and whose record positions queryRecord tries in turn. It then stores the
     * device credentials in mParamsObj, sets the time window from mPlaybackTime and fills a fresh
     * mRecordInfo. The outcome reaches the UI as code 1016 or 1017 from queryRecord, and only a
     * successful query with startPlayAfterQuery true posts the auto-start runnable.
     */
    public void queryPlaybackInfo(final boolean startPlayAfterQuery) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCameraDetailInfoResult = mVmsNetSDK.getCameraInfoEx(serAddr, sessionid, mCameraID, cameraInfoEx);
                mDeviceID = cameraInfoEx.getDeviceId();
                deviceInfo = new DeviceInfo();
                getDeviceInfoResult = mVmsNetSDK.getDeviceInfo(serAddr, sessionid, mDeviceID, deviceInfo);
                // If the device lookup succeeded, an empty login name is replaced by the
                // configured user name. The configured password likewise fills an empty password,
                // whether or not a login name was present.
                if (getDeviceInfoResult && deviceInfo != null) {
                    if (TextUtils.isEmpty(deviceInfo.getLoginName())) {//设备登录用户名
                        deviceInfo.setLoginName(userName);
                    }
                    if (TextUtils.isEmpty(deviceInfo.getLoginPsw())) {//设备登录密码
                        deviceInfo.setLoginPsw(password);
                    }
                } else { //获取设备信息失败时使用默认用户名和密码
                    deviceInfo.setLoginName(userName);//设备登录用户名
                    deviceInfo.setLoginPsw(password);//设备登录密码
                }
                // The credentials chosen above are the ones PlayBackControl later receives through
                // mParamsObj.
                mParamsObj.name = deviceInfo.getLoginName();//用户名保存
                mParamsObj.passwrod = deviceInfo.getLoginPsw();//密码保存
                if (mStartCalendar == null) {
                    mStartCalendar = Calendar.getInstance();
                }
                if (mEndCalendar == null) {
                    mEndCalendar = Calendar.getInstance();
                }
                // The window starts at mPlaybackTime, which is either a midnight or the exact
                // moment picked on the timeline.
                mStartCalendar.setTimeInMillis(mPlaybackTime.getTimeInMillis());
                Log.d(TAG, "queryPlaybackTimes,startTimeCalendar:" + TimerUtil.getTime_nnnnyydd(mStartCalendar));

                // Adds 86,400,000 − 1,000 = 86,399,000 ms, so a start of 00:00:00 ends at 23:59:59
                // the same day; the product stays within int range.
                mEndCalendar.setTimeInMillis(mStartCalendar.getTimeInMillis()
                        + 24 * 60 * 60 * 1000 - 1000);
                Log.d(TAG, "queryPlaybackTimes,endTimeCalendar:" + TimerUtil.getTime_nnnnyydd(mEndCalendar));
                // The same two SDK time values are used for the record query and are also copied
                // into mParamsObj as RTSP times.
                ABS_TIME absStartTime = new ABS_TIME(mStartCalendar);//年月日时分秒
                ABS_TIME absEndTime = new ABS_TIME(mEndCalendar);
                setParamsObjTime(absStartTime, absEndTime);
                mRecordInfo = new RecordInfo();
                if (mVmsNetSDK == null) {
                    Log.e(TAG, "mVmsNetSDK is " + (null));
                    return;
                }
                boolean queryRecordResult = queryRecord(
                        absStartTime, absEndTime, mRecordInfo);
                if (!queryRecordResult) {
                    Log.e(TAG, "queryPlaybackTimes queryRecordByMedium fail");
                    return;
                }
                if (mRecordInfo != null) {
                    Log.i(TAG, "segmentListPlayUrl : " + mRecordInfo.segmentListPlayUrl);
                }
                // Posted on the main-thread handler with a 500 ms delay; onCreate passes false, so
                // the start-up query never starts playback on its own.
                if (startPlayAfterQuery) {
                    handler.postDelayed(runnable, 500);
                }
            }
        }).start();
    }

    /**
     * Called on the query thread. It tries each record position from the camera details in order
     * and stops at the first query the SDK reports as successful, sending 1016 and returning true.
     * A missing or empty position list, or no success at all, sends 1017 and returns false, and
     * the last SDK error code is logged. For example, with positions [a, b] where a fails and b
     * succeeds, mPlaybackMedium ends at b.
     */
    private boolean queryRecord(ABS_TIME beginTime, ABS_TIME endTime, RecordInfo recordInfo) {
        if (null == beginTime || null == endTime) {
            Log.e(TAG, "queryPlaybackTimes play time is null");
            return false;
        }
        if (null == recordInfo) {
            Log.e(TAG, "queryPlaybackTimes recordInfo == null");
            return false;
        }

        // Query address head taken from the MAG server in the login data, so the login data must
        // hold a MAG server at this point.
        final String servHeadAddr = mServInfo.getMagServer().getMagHttpRequestAddrHead(true);
        Log.e(TAG, "servHeadAddr == " + servHeadAddr);
        List<Integer> recordPos=null;
        if (null == cameraInfoEx) {
        } else {
            recordPos = cameraInfoEx.getRecordPos();
            Log.e(TAG, "recordPos.size() == " + (null == recordPos ? "null" : recordPos.size()));
        }
        if (null == recordPos || recordPos.size() == 0) {
            Log.e(TAG, "queryPlaybackTimes queryCameraRecord null == recordPos");
            sendMessageCase(1017);
            return false;
        }

        mPlaybackMediums = recordPos;
        for (int i = 0; i != recordPos.size(); ++i) {
            mPlaybackMedium = recordPos.get(i);
            // Each position starts with an empty segment list, so segments from an earlier
            // position never carry into the next one's results.
            recordInfo.recSegmentList.clear();
            // The record-type list is a fixed string, and the position is sent as its decimal
            // text.
            if (mVmsNetSDK.queryCameraRecord(servHeadAddr,        //服务头地址
                    sessionid, mCameraID, "1,2,4,16",
                    String.valueOf(mPlaybackMedium), beginTime, endTime, recordInfo)) {
                Log.d(TAG, "queryPlaybackTimes queryCameraRecord success, mPlaybackMediums:" + mPlaybackMediums);
                sendMessageCase(1016);
                return true;
            }

        }
        /*查询录像文件失败：设备没有录像文件*/
        int lastErrorCode = mVmsNetSDK.getLastErrorCode();
        if (lastErrorCode==160){
            Log.e(TAG, "查询录像失败，没有录像文件");
        }else if (lastErrorCode==162){
            Log.e(TAG, "查询录像失败，sessionid异常" );
        }else {
            Log.e(TAG, "查询录像失败，错误码："+mVmsNetSDK.getLastErrorCode());
        }
        Log.e(TAG, "queryPlaybackTimes queryCameraRecord fail, errorCode:" + mVmsNetSDK.getLastErrorCode());
        // Sent from the query thread; the handler shows the failure toast and hides the progress
        // bar on the main thread.
        sendMessageCase(1017);
        return false;
    }

    /**
     * Turns the segment URL from the record query into a full RTSP playback URL. It gets a play
     * token for the session, adds the MAG stream server address and port when the login data has
     * them, and lets RtspClient generate the URL into mPlaybackUrl. An empty segment URL or a null
     * calendar returns early and leaves mPlaybackUrl unchanged.
     */
    private void setPlaybackUrl(String recordInfo, Calendar startTime,
                                Calendar endTime) {
        if (null == recordInfo || recordInfo.equals("")) {
            return;
        }

        if (null == startTime || null == endTime) {
            return;
        }

        String token = mVmsNetSDK.getPlayToken(mServInfo.getSessionID());
        Log.i(TAG, "mToken is :" + (TextUtils.isEmpty(token) ? "empty" : "***"));

        if (null != mServInfo) {
            PlaybackInfo info = new PlaybackInfo();
            MAGServer magServer = mServInfo.getMagServer();
            if (null != magServer) {
                // Without a stream server address, the PlaybackInfo gets neither an IP nor a port.
                if (null != magServer.getMagStreamSerAddr()) {
                    info.setMagIp(magServer.getMagStreamSerAddr());
                    info.setMagPort(magServer.getMagStreamSerPort());
                    Log.d(TAG, "setPlaybackUrl magIP:" + magServer.getMagStreamSerAddr());
                    Log.d(TAG, "setPlaybackUrl magPort:" + magServer.getMagStreamSerPort());
                }
            }

            info.setPlaybackUrl(recordInfo);
            info.setToken(token);

            Log.d(TAG, "setPlaybackUrl url:" + recordInfo);
            Log.d(TAG, "setPlaybackUrl token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
            mPlaybackUrl = RtspClient.getInstance().generatePlaybackUrl(info);
        }
        Log.e(TAG, "setPlaybackUrl() PlaybackUrl:" + mPlaybackUrl);
    }

    /**
     * Copies the VMS SDK time fields into the RTSP library's ABS_TIME type and stores both values
     * in mParamsObj. Every field is copied as is except the month, which is raised by one, so a
     * dwMonth of 4 is passed as 5. A null mParamsObj leaves the stored times unset.
     */
    protected void setParamsObjTime(ABS_TIME startTime, ABS_TIME endTime) {
        if (null == startTime || null == endTime) {
            Log.e(TAG, "setParamsObjTime():: startTime is " + startTime + "endTime is " + endTime);
        }

        com.hik.mcrsdk.rtsp.ABS_TIME endTimeTemp = new com.hik.mcrsdk.rtsp.ABS_TIME();
        com.hik.mcrsdk.rtsp.ABS_TIME startTimeTemp = new com.hik.mcrsdk.rtsp.ABS_TIME();

        endTimeTemp.setYear(endTime.dwYear);
        endTimeTemp.setMonth(endTime.dwMonth + 1);
        endTimeTemp.setDay(endTime.dwDay);
        endTimeTemp.setHour(endTime.dwHour);
        endTimeTemp.setMinute(endTime.dwMinute);
        endTimeTemp.setSecond(endTime.dwSecond);

        startTimeTemp.setYear(startTime.dwYear);
        startTimeTemp.setMonth(startTime.dwMonth + 1);
        startTimeTemp.setDay(startTime.dwDay);
        startTimeTemp.setHour(startTime.dwHour);
        startTimeTemp.setMinute(startTime.dwMinute);
        startTimeTemp.setSecond(startTime.dwSecond);

        if (null == mParamsObj) {
            return;
        }
        mParamsObj.endTime = endTimeTemp;
        mParamsObj.startTime = startTimeTemp;
    }


    /**
     * Finds the views and wires the click listeners; the progress bar starts visible and stays
     * visible until a query result code hides it.
     */
    private void setUpView() {
        playbackSurfaceView = (SurfaceView) findViewById(R.id.st_monitor_playback_surface_view);
        playbackView = (ImageView) findViewById(R.id.st_monitor_playback_view);
        playbackView.setOnClickListener(this);

        screenshotButton = (ImageView) findViewById(R.id.st_screenshot_button);
        screenshotButton.setOnClickListener(this);
        mAudioButton = (ImageView) findViewById(R.id.st_monitor_sound_button);
        mAudioButton.setOnClickListener(this);
        titleBarView = (TitleBarView) findViewById(R.id.st_monitor_playback_title);
        titleBarView.updateTitle(getResources().getString(R.string.st_offline_camera_look_text));

        monitorCalendarButton = (ImageView) findViewById(R.id.st_monitor_calendar_button);
        monitorCalendarButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.st_playback_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        relativeLayout = (RelativeLayout) findViewById(R.id.st_playback_surfaceview_layout);
        // Runs once before the first draw, when the layout width is known, and then removes
        // itself. The height becomes width / 1.3 truncated, so a layout 1080 px wide gets 830 px.
        // Returning true lets that draw go ahead.
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
                params.height = (int) (relativeLayout.getWidth() / 1.3);
                relativeLayout.setLayoutParams(params);
                return true;
            }
        });

        timeLineView = (TimeLineView) findViewById(R.id.st_scale_panel);
    }

    /**
     * Routes the four clickable views. The play view is a toggle driven by switchStartPlay, which
     * only handler messages change, so taps made before the result message arrives repeat the same
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.st_monitor_playback_view) {
            if (!switchStartPlay) {
                startBtnOnClick();//播放开始
            } else {
                stopBtnOnClick();//播放停止
            }
        } else if (id == R.id.st_screenshot_button) {
            captureBtnOnClick();//截屏
        } else if (id == R.id.st_monitor_calendar_button) {
            setStartCalendarTime();//设置开始时间
        } else if (id == R.id.st_monitor_sound_button) {
            audioBtnOnClick();
        }
    }

    /**
     * Opens the day picker preset to selectDateStr.
     */
    private void setStartCalendarTime() {
        customDatePicker.show(selectDateStr, true);
    }

    /**
     * Toggles sound on mControl. The icon changes to closed after stopping, and to open only after
     * startAudio returns true; a failed start leaves the flag false and the icon as it was.
     */
    private void audioBtnOnClick() {
        if (mControl != null) {
            if (mIsAudioOpen) {
                mControl.stopAudio();
                mIsAudioOpen = false;
                ToastUtil.show(PlayBackActivity.this, "关闭音频");
                mAudioButton.setImageResource(R.drawable.st_sound_close_img);
            } else {
                if (!mControl.startAudio()) {
                    mIsAudioOpen = false;
                    ToastUtil.show(PlayBackActivity.this, "开启音频失败");
                } else {
                    mIsAudioOpen = true;
                    ToastUtil.show(PlayBackActivity.this, "开启音频成功");
                    mAudioButton.setImageResource(R.drawable.st_sound_open_img);
                }
            }
        }
    }

    /**
     * Shows the progress bar and, on a new thread, builds the URL from the latest mRecordInfo and
     * time window, then starts playback. A state of 2 is stopped first, the state is read again,
     * and playback starts only if it is then 0 or 3. Called from the play-view tap and, on the
     * main thread, from the auto-start runnable.
     */
    private void startBtnOnClick() {
        progressBar.setVisibility(View.VISIBLE);
        if (progressBar != null) {
            //放在子线程中做
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (mControl != null) {
                        setPlaybackUrl(mRecordInfo.segmentListPlayUrl, mStartCalendar, mEndCalendar);
                        mParamsObj.url = mPlaybackUrl;

                        // 正在播放时先停止
                        if (2 == mControl.getPlayBackState()) {
                            mControl.stopPlayBack();
                        }
                        // 仅在状态为0或3时开始回放
                        if (0 == mControl.getPlayBackState()
                                || 3 == mControl.getPlayBackState()) {
                            mControl.startPlayBack(mParamsObj);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Stops playback on a new thread. switchStartPlay is not changed here; it follows the codes
     * that PlayBackControl reports.
     */
    private void stopBtnOnClick() {
        if (mControl != null) {
            //放在子线程中做
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mControl.stopPlayBack();
                }
            }.start();
        }
    }

    /**
     * Pauses or resumes on a new thread depending on mIsPause. The flag changes only when the
     * handler receives the pause or resume result code, so a second call made before that code
     * arrives repeats the same action.
     */
    private void pauseBtnOnClick() {
        if (mControl != null) {
            //放在子线程中做
            new Thread() {
                @Override
                public void run() {
                    if (!mIsPause) {//正常播放
                        mControl.pausePlayBack();
                    } else {
                        mControl.resumePlayBack();
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Captures the current frame into the picture directory through mControl; success plays
     * R.raw.st_screenshot, and failure shows a toast.
     */
    private void captureBtnOnClick() {
        if (mControl != null) {
            Random random = new Random();
            // The suffix is the capture time in milliseconds, so each screenshot gets its own name.
            long number = System.currentTimeMillis();
            boolean result = mControl.capture(
                    UtilFilePath.getPictureDirPath().getAbsolutePath(),
                    "Picture" + number + ".jpg", context);
            if (result) {
                UtilAudioPlay.playAudioFile(PlayBackActivity.this,
                        R.raw.st_screenshot);
            } else {
                ToastUtil.show(PlayBackActivity.this, "抓拍失败");
            }
        }

    }

    /**
     * Toggles recording into the video directory. Starting sets mIsRecord only when startRecord
     * returns true; stopping always clears the flag and shows the stopped toast, and no result of
     * stopRecord is checked.
     */
    private void recordBtnOnClick() {
        if (mControl != null) {
            if (!mIsRecord) {
                Random random = new Random();
                // Video names run from Video0.mp4 to Video9999.mp4.
                int number = random.nextInt(10000);
                boolean result = mControl.startRecord(
                        UtilFilePath.getVideoDirPath().getAbsolutePath(),
                        "Video" + number + ".mp4");
                if (result) {
                    ToastUtil.show(PlayBackActivity.this, "启动录像成功");
                    mIsRecord = true;
                } else {
                    ToastUtil.show(PlayBackActivity.this, "启动录像失败");
                    Log.e(TAG, "recordBtnOnClick():: 启动录像失败");
                }
            } else {
                mControl.stopRecord();
                mIsRecord = false;
                ToastUtil.show(PlayBackActivity.this, "停止录像成功");
            }
        }
    }

    /**
     * PlayBackControl reports its codes here, and they go through sendMessageCase so that
     * PlaybackMessageHandler handles them on the main thread, whatever thread reported them.
     */
    @Override
    public void onMessageCallback(int i) {
        this.sendMessageCase(i);
    }

    /**
     * Message.obtain reuses a pooled message, and the code travels in arg1. Nothing is sent if
     * init() has not yet created the handler.
     */
    private void sendMessageCase(int cases) {
        if (mMessageHandler != null) {
            Message message = Message.obtain();
            message.arg1 = cases;
            mMessageHandler.sendMessage(message);
        }
    }

    /**
     * Called by the timeline with a yyyyMMddHHmmss string. The parsed moment itself, not its
     * midnight, becomes mPlaybackTime, so the next window covers the 24 hours from there, e.g.
     * 14:30:00 to 14:29:59 the next day, and the query then starts playback. A string that fails
     * to parse leaves the time unchanged but still triggers a new query.
     */
    @Override
    public void didMoveToDate(String time) {
        progressBar.setVisibility(View.VISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            initCommonDate(formatter.parse(time));
            mPlaybackTime.setTime(formatter.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        queryPlaybackInfo(true);
    }

    /**
     * Handles the picker's yyyy-MM-dd HH:mm string: the parsed time becomes both mPlaybackTime and
     * the picker preset, then the query runs with auto-start. A parse failure keeps the previous
     * time and preset.
     */
    private void setDateRange(String startTime) {

        if (null == mPlaybackTime) {
            mPlaybackTime = Calendar.getInstance();
        }

        SimpleDateFormat formatter = null; //time显示参数

        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mPlaybackTime.setTime(formatter.parse(startTime)); //封装日期
            initCommonDate(formatter.parse(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        queryPlaybackInfo(true);
    }
    /**
     * Returns null rather than a list of presenters.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    /**
     * Runs on the main thread, where init() created it, and maps each code in arg1 to UI changes;
     * codes with no case are ignored.
     */
    @SuppressLint("HandlerLeak")
    class PlaybackMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 258: // RTSP链接异常
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    ToastUtil.show(PlayBackActivity.this, "RTSP链接异常");
                    break;
                // 1001 sets switchStartPlay, so the next tap on the play view stops playback; 1000
                // and 1018 clear it, so the next tap starts playback.
                case 1001: {
                    switchStartPlay = true;
                    playbackView.setImageResource(R.drawable.st_playback_play_img);
                    break;
                }
                case 1000: {
                    switchStartPlay = false;
                    playbackView.setImageResource(R.drawable.st_playback_stop_img);
                    ToastUtil.show(PlayBackActivity.this, "启动取流库失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                }
                // Pause results: codes 1003 and 1004 leave mIsPause true, codes 1002 and 1005
                // leave it false, and that value decides what pauseBtnOnClick does next.
                case 1003: {
                    ToastUtil.show(PlayBackActivity.this, "暂停成功");
                    mIsPause = true;
                    break;
                }
                case 1002: {
                    ToastUtil.show(PlayBackActivity.this, "暂停失败");
                    mIsPause = false;
                    break;
                }
                case 1005: {
                    ToastUtil.show(PlayBackActivity.this, "恢复播放成功");
                    mIsPause = false;
                    break;
                }
                case 1004: {
                    ToastUtil.show(PlayBackActivity.this, "恢复播放失败");
                    mIsPause = true;
                    break;
                }
                case 1018: {
                    switchStartPlay = false;
                    playbackView.setImageResource(R.drawable.st_playback_stop_img);
                    break;
                }
                case 1007:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 1006:
                    ToastUtil.show(PlayBackActivity.this, "启动播放库失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 1011:
                    ToastUtil.show(PlayBackActivity.this, "非播放状态不能暂停");
                    break;
                case 1010:
                    ToastUtil.show(PlayBackActivity.this, "非播放状态不能抓怕");
                    break;
                case 1013:
                    ToastUtil.show(PlayBackActivity.this, "非播放状态不能录像");
                    break;
                case 1014:
                    ToastUtil.show(PlayBackActivity.this, "非播放状态不能开启音频");
                    break;
                case 1012:
                    ToastUtil.show(PlayBackActivity.this, "非播放状态");
                    break;
                // Enables the play, screenshot and sound buttons once a record query succeeds.
                case 1016: // 查询录像成功
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    playbackView.setEnabled(true);
                    screenshotButton.setEnabled(true);
                    mAudioButton.setEnabled(true);
                    break;
                case 1017: // 获取录像文件失败
                    ToastUtil.show(PlayBackActivity.this, "获取录像文件失败");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
