package com.milavan.sdk.humanactivities.services;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.listeners.DefaultBarometerListener;
import com.milavan.sdk.humanactivities.listeners.DefaultOrientationListener;
import com.milavan.sdk.humanactivities.managers.InnerBarometerManager;
import com.milavan.sdk.humanactivities.managers.InnerOrientationManager;
import com.milavan.sdk.humanactivities.managers.OuterBarometerManager;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.utils.BaseUtils;
import com.milavan.sdk.humanactivities.utils.LogUtil;

/**
 * 人类行为识别服务
 */
public class HumanActivitiesService extends DaemonService {

    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_REPORT = "ACTION_REPORT";
    public static final String ACTION_RESET_AZIMUTH = "ACTION_RESET_AZIMUTH";

    private Handler timeHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("HumanActivitiesService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Set before super.onStartCommand, which reads it again and rearms the restart alarm.
        isMIUI = BaseUtils.isMiui(this);

        // Dispatch depends on which extra the intent carries, checked in this order. An intent
        // with several extras runs only the first match. A null intent, as on a sticky restart,
        // does only the base alarm work.
        if (intent != null && intent.hasExtra(ACTION_REPORT)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand" + "." + ACTION_REPORT);
            //1、上报数据
            report();
            //2、继续定时上报
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        } else if (intent != null && intent.hasExtra(ACTION_RESET_AZIMUTH)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand" + "." + ACTION_RESET_AZIMUTH);
            //1、重置数据
            reset();
        } else if (intent != null && intent.hasExtra(ACTION_STOP)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand" + "." + ACTION_STOP);
            //1、停止服务
            stop();
        } else if (intent != null && intent.hasExtra(ACTION_START)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand");
            //1、管理器初始化
            initManager();
            //2、开启服务
            start();
            //3、开启定时上报任务
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        }


        // The base call rearms the restart alarm and returns START_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 数据上报
     */
    private void report() {
        // 当前时间取整到500毫秒
        long end = Math.round(System.currentTimeMillis() / 500d) * 500L;
        // The window is the last report interval ending at end. For example, now 120,260 ms rounds
        // to end 120,500, and with a 60,000 ms interval from is 60,500.
        long from = end - HumanActivitiesConfig.getReportInterval();
        // An empty behavior marks a periodic report, so no "way" key is added and diffHeight is 0.
        HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(
                getApplicationContext(),
                "",
                from,
                end,
                0
        );
        HumanActivitiesReporter.getInstance(getApplicationContext()).queue(model);
    }

    /**
     * 重置角度
     */
    private void reset() {
        HumanActivitiesData.getInstance().reset();
    }


    /**
     * 停止服务
     */
    private void stop() {
        // Cleared so that the next ACTION_START creates a fresh handler.
        if (timeHandler != null) {
            try {
                timeHandler.removeCallbacks(reportRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeHandler = null;
        }

        //解除监听指南针
        InnerOrientationManager.getInstance(this).unregisterListener();
        InnerOrientationManager.getInstance(this).stop();

        // 解除气压监听
        if (HumanActivitiesConfig.useBLE) {
            // Stops whichever barometer manager the current useBLE value selects.
            OuterBarometerManager.getInstance(this).unregisterListener();
            OuterBarometerManager.getInstance(this).stop();
        } else {
            InnerBarometerManager.getInstance(this).unregisterListener();
            InnerBarometerManager.getInstance(this).stop();
        }

        // Clears the collected data after the sensors have stopped.
        reset();
    }


    /**
     * 初始化管理器
     */
    private void initManager() {

    }

    /**
     * 开启服务
     */
    private void start() {

        //监听指南针
        InnerOrientationManager.getInstance(this).registerListener(DefaultOrientationListener.getInstance(this));//注册接收器
        InnerOrientationManager.getInstance(this).start();//开始获取数据

        // 监听气压
        if (HumanActivitiesConfig.useBLE) {
            // Only one barometer source runs. The other manager is stopped before the chosen one
            // starts.
            InnerBarometerManager.getInstance(this).stop();
            // 监听外部气压
            OuterBarometerManager.getInstance(this).registerListener(DefaultBarometerListener.getInstance(this));
            OuterBarometerManager.getInstance(this).start();
        } else {
            OuterBarometerManager.getInstance(this).stop();
            InnerBarometerManager.getInstance(this).registerListener(DefaultBarometerListener.getInstance(this));
            InnerBarometerManager.getInstance(this).start();
        }
    }


    /**
     * 上报定时器
     */
    private final Runnable reportRunnable
            = new Runnable() {
        @Override
        public void run() {
            try {
                // The timer sends an ACTION_REPORT intent to this service. That intent reports and
                // then posts the next run, so reporting repeats every interval until stop.
                Intent intent = new Intent(getApplicationContext(), HumanActivitiesService.class);
                intent.putExtra(HumanActivitiesService.ACTION_REPORT, true);
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 启动上报定时器
     */
    private void startIntervalWork(int interval) {
        try {
            if (timeHandler == null) {
                // Posts on the main looper, so reportRunnable runs on the main thread.
                timeHandler = new Handler(getMainLooper());
            }

            // Removing first keeps at most one pending report, so repeated starts or reports don't
            // stack timers.
            timeHandler.removeCallbacks(reportRunnable);
            timeHandler.postDelayed(reportRunnable, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each helper sends one intent carrying a single action extra. startService failures are
     * logged, not thrown.
     */
    public static void start(Application application) {
        Intent intent = new Intent(application, HumanActivitiesService.class);
        intent.putExtra(HumanActivitiesService.ACTION_START, true);
        try {
            application.startService(intent);
        } catch (Exception e) {
            Log.e("HAS.start", e.getMessage(), e);
        }
    }

    public static void reset(Application application) {
        Intent intent = new Intent(application, HumanActivitiesService.class);
        intent.putExtra(HumanActivitiesService.ACTION_RESET_AZIMUTH, true);
        try {
            application.startService(intent);
        } catch (Exception e) {
            Log.e("HAS.reset", e.getMessage(), e);
        }
    }

    public static void stop(Application application) {
        Intent intent = new Intent(application, HumanActivitiesService.class);
        intent.putExtra(HumanActivitiesService.ACTION_STOP, true);
        try {
            application.startService(intent);
        } catch (Exception e) {
            Log.e("HAS.stop", e.getMessage(), e);
        }
    }

}
