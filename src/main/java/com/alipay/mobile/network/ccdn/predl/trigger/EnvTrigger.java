/*
 * Starts a pre-download check when the app returns to the foreground after a long stay in the
 * background, or when the network reconnects. The lazily created singleton registers itself with
 * the foreground monitor and the network status service when it is built, and init only forces
 * that creation. Each callback checks its config switch, records in netChangeFlag which source
 * fired and calls start. start then hands the work to TaskStarter on the default executor, unless
 * there are no tasks or a sync or start is already under way.
 */
package com.alipay.mobile.network.ccdn.predl.trigger;

import android.os.SystemClock;

import com.alipay.mobile.common.transportext.api.APNetworkChangedEvent;
import com.alipay.mobile.common.transportext.api.APNetworkChangedListener;
import com.alipay.mobile.common.transportext.api.APNetworkStatusServiceFactory;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.network.ccdn.ForegroundMonitor;
import com.alipay.mobile.network.ccdn.executor.ExecutorProvider;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.predl.mgr.TaskStarter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 环境触发预下载检测的入口（包含前后台切换，网络变更触发检测的能力）
 */
public class EnvTrigger implements APNetworkChangedListener, ForegroundMonitor.ForegroundListener, iTrigger {
    private final static String TAG = "EnvTrigger";
    private static volatile EnvTrigger instance = null;
    private volatile boolean isBackground = false;
    /**
     * Elapsed realtime of the last switch to the background; 0 means the app has not gone to the
     * background since this object was made.
     */
    private long bgLastTime = 0;
    /**
     * Elapsed realtime of the first qualifying network event; stays 0 until one arrives.
     */
    private long netLastTime = 0;
    /**
     * Minimum stay in the background, in seconds, before a return to the foreground triggers a
     * check: 1800 s is 30 minutes.
     */
    private static int bgThresholdSeconds = 1800;
    private AtomicBoolean netChangeFlag = new AtomicBoolean(false);

    private EnvTrigger() {
        // 注册前后台监听
        {
            ForegroundMonitor.getInstance().addListener(this);
        }
        // 注册网络监听
        try {
            // A failed registration is logged and swallowed, which leaves only the foreground path
            // active.
            APNetworkStatusServiceFactory.getAPNetworkStatusService().addNetworkChangedListener(this);
        } catch (Exception e) {
            Logger2.error(TAG, "addNetworkChangedListener exp!!!",e);
        }
        Logger2.info(TAG, "registerFgBgListener isMainProc=" + Logger2.isMainProcess() + ";isBg=" + isBackground);
    }

    public static EnvTrigger getInc() {
        if (instance == null) {
            synchronized (EnvTrigger.class) {
                if (instance == null) {
                    instance = new EnvTrigger();
                }
            }
        }

        return instance;
    }

    public static void init() {
        getInc();
    }

    @Override
    public void start() {
        if (!TaskStarter.hasTasks()) {
            Logger2.info(TAG, "has no task and return");
            return;
        }
        if (TaskStarter.isSyncing()) {
            Logger2.info(TAG, "start fail by task is syncing");
            return;
        }
        if (TaskStarter.isStarting()) {
            Logger2.info(TAG, "start fail by task is staring");
            return;
        }

        // Set before submitting, so a second trigger that arrives before the task runs fails the
        // isStarting check.
        TaskStarter.setStarting(true);
        final FromEnum from = netChangeFlag.get() ? FromEnum.CHANGE_NET : FromEnum.CHANGE_FB;
        getExcutor().submit(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable is submitted, not when it runs.
                TaskStarter.getInc(from).start();
            }
        }, TaskScheduleService.ScheduleType.NORMAL);
    }

    @Override
    public ExecutorService getExcutor() {
        return ExecutorProvider.getDefaultExecutor();
    }

    /* 退后台 */
    @Override
    public void onGoBackground() {
        Logger2.info(TAG, "onGoBackground");
        bgLastTime = SystemClock.elapsedRealtime();
    }

    /* 回前台 */
    @Override
    public void onGoForeground() {
        Logger2.info(TAG, "onGoForeground");
        // Example: 20 minutes in the background is 1,200,000 ms, below 1800 × 1000 = 1,800,000 ms,
        // so the check is skipped.
        if (bgLastTime != 0 && SystemClock.elapsedRealtime() - bgLastTime >= bgThresholdSeconds * TimeUnit.SECONDS.toMillis(1)) {
            if (CcdnConfig.instance.isFgChangeTriggerEnabled()) {
                Logger2.info(TAG, "start with fb change");
                netChangeFlag.set(false);
                start();
            }
        } else {
            Logger2.debug(TAG, "skip check, as mBgLastTime:" + bgLastTime);
        }
    }

    /**
     * 网络变更监听
     */
    @Override
    public void onNetworkChanged(APNetworkChangedEvent event) {
        // Only link action 1 is handled; any other action returns at once.
        if (event.getLinkAction() != 1) {
            return;
        }

        // State 0 goes on, states -1, 1, 2 and 3 return, and any other state also goes on.
        switch (event.getLinkState()) {
            case 0:
                Logger2.info(TAG, "onNetworkChanged with connected");
                break;
            case -1:
            case 1:
            case 2:
            case 3:
                return;
            default:
                break;
        }

        // The first qualifying event only stamps netLastTime; later events trigger only once
        // netTraggerInterval seconds have passed since that stamp, so with 600 any event within
        // ten minutes of it is dropped.
        if (netLastTime == 0) {
            netLastTime = SystemClock.elapsedRealtime();
            return;
        } else if (SystemClock.elapsedRealtime() - netLastTime < CcdnConfig.instance.predlConfig.netTraggerInterval * TimeUnit.SECONDS.toMillis(1)) {
            return;
        }

        if (CcdnConfig.instance.isNetChangeTriggerEnabled()) {
            Logger2.info(TAG, "start with net change");
            netChangeFlag.set(true);
            start();
        }
    }
}
