/*
 * Bootstraps the app's device-side infrastructure once per process through a lazily created
 * singleton. `init` records the application, applies a config (or the default), and then runs the
 * setup steps in a fixed order: scheduler, crash handler, key-value store, file logging, lifecycle
 * helper, ANR watch, foreground monitor, daemon service, device manager and MTOP. Every `init*`
 * step reads `daemonConfig`, so it must be set before them. The foreground monitor also reads
 * `mDataKeeper`, which is why the data keeper is created earlier.
 */
package com.milavan.cabinet.iot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.android.log.LogConfigs;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.log.IOTLogger;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.config.FileExternalStorage;
import com.milavan.cabinet.iot.config.IOTAppConfig;
import com.milavan.cabinet.iot.exception.anr.ANRHandler;
import com.milavan.cabinet.iot.exception.crash.AppCrashHandler;
import com.milavan.cabinet.iot.helper.DeviceManager;
import com.milavan.cabinet.iot.helper.LifeCircleHelper;
import com.milavan.cabinet.iot.initialize.MTopHelper;
import com.milavan.cabinet.iot.monitor.AppMonitor;
import com.milavan.cabinet.iot.service.DaemonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaemonManager {

    /**
     * Created on the first `getInstance` call, using a check, a lock on the class, and a second
     * check.
     */
    private static DaemonManager INSTANCE;
    private DaemonConfig daemonConfig;
    /**
     * Static, so the one-time guard applies to the whole process, not just to one instance.
     */
    private static boolean hasInit;

    private Application mApp;

    private Map<String, Intent> daemonIntentMap = new ConcurrentHashMap<>();
    private DataKeeper mDataKeeper;

    public static final String TAG = "IOT_DaemonManager";


    public static DaemonManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DaemonManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DaemonManager();
                }
            }
        }
        return INSTANCE;
    }


    private DaemonManager() {
    }

    private void initANRWatch() {
        if (getConfig().isOpenANRHandler()) {
            ANRHandler.getInstance(mApp).startANRWatch();
        }
    }

    private void initAppCrashHandler() {
        if (getConfig().isOpenCrashHandler()) {
            setAppCrashHandler(mApp);
        }
    }

    /**
     * Routes every `IOTLogUtils` call to `CNLog`. An empty app id falls back to a fixed prefix.
     * Files are kept 30 days and capped at 5 * 1024 * 1024 = 5,242,880 bytes each. Debuggable
     * builds log from VERBOSE and print to logcat; other builds log from INFO only and do not
     * print to logcat.
     */
    private void initCNLog(Context context) {
        LogConfigs logConfigs = LogConfigs.getDefaultConfig();
        String appIdDefault = "MilavanIOT";
        String appId = getConfig().getAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = appIdDefault;
        }
        logConfigs.setFileNamePrefix(appId);
        logConfigs.setLogSaveDays(30);
        logConfigs.setSinglelogMaxSize(5 * 1024 * 1024);
        // The log path is set only when the cabinet logs directory exists; otherwise CNLog keeps
        // its default path.
        if (FileExternalStorage.getCabinetLogsDirectory() != null) {
            logConfigs.setLogPath(FileExternalStorage.getCabinetLogsDirectory().getAbsolutePath());
        }
        CNLog.init(context, appId, logConfigs, AppUtils.debuggable(context) ? Log.VERBOSE : Log.INFO);
        CNLog.logcatPrinter.setEnable(AppUtils.debuggable(context));
        IOTLogUtils.setLogger(new IOTLogger() {
            @Override
            public void d(String tag, String msg) {
                CNLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                CNLog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                CNLog.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                CNLog.e(tag, msg);
            }

            @Override
            public void e(String tag, Throwable throwable) {
                CNLog.e(tag, throwable);
            }

            @Override
            public void v(String tag, String msg) {
                CNLog.v(tag, msg);
            }

            @Override
            public void writeFile(String type, String pageName, String msg) {
                CNLog.writeFile(type, pageName, msg);
            }
        });
    }

    /**
     * `ServiceRPCManager` is initialized before `DaemonService` is started, and only when the
     * config asks for a daemon.
     */
    private void initDaemon() {
        if (getConfig().isNeedDaemon()) {
            ServiceRPCManager.getInstance().init(mApp);

            Intent intent = new Intent(mApp, DaemonService.class);
            mApp.startService(intent);
        }
    }

    private void initDataKeeper(String mAppID) {
        IOTAppConfig.init(mApp, mAppID, AppUtils.debuggable(mApp));
        mDataKeeper = new DataKeeper(mApp, "key_iot_app_sp_data");
    }

    private void initDevice() {
        DeviceManager.getInstance().init(mApp);
    }

    private void initLifeCircle() {
        LifeCircleHelper.init(mApp);
    }

    private void initMTOP() {
        MTopHelper.initialize(mApp);
    }

    /**
     * The guard flag is always passed to `AppMonitor`. The lifecycle callbacks are registered only
     * when keep-foreground is on, so calling `setKeepForeground` later does not add or remove
     * them.
     */
    private void initMonitor() {
        AppMonitor.getInstance().init(mApp);
        AppMonitor.getInstance().setFrontGuard(getConfig().isKeepForeground());
        if (getConfig().isKeepForeground() == false) {
            return;
        }
        // 应用保活 入台后不离开
        mApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Holds the activities that are started but not yet stopped; its size tells whether
            // any activity is visible.
            private List<Activity> list = new ArrayList<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                list.add(activity);
                // Logs only on the change from zero to one started activity. For example, starting
                // A gives size 1 and logs, then starting B gives size 2 and logs nothing.
                if (list.size() == 1) {
                    IOTLogUtils.i(TAG, "应用进入前台");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                list.remove(activity);
                // Continuing the example, stopping A leaves size 1, and stopping B brings it to 0,
                // which counts as going to the background.
                if (list.size() == 0) {
                    IOTLogUtils.i(TAG, "应用退到后台");

                    boolean isForceWakeUp;
                    // The stored flag defaults to false. If the data keeper was never created,
                    // wake-up is forced instead.
                    if (mDataKeeper != null) {
                        isForceWakeUp = mDataKeeper.get("key_app_force_wake_up", false);
                    } else {
                        isForceWakeUp = true;
                    }

                    if (isForceWakeUp) {
                        // Uses the activity that has just stopped as the context to bring the
                        // package back to the front.
                        AppUtils.wakeupApp(activity, mApp.getPackageName());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    private void setAppCrashHandler(Application context) {
        AppCrashHandler appCrashHandler = new AppCrashHandler(context);
        Thread.setDefaultUncaughtExceptionHandler(appCrashHandler);
    }

    /**
     * Returns null until `setConfig` or `init` has run, and every `init*` step relies on it being
     * set.
     */
    public DaemonConfig getConfig() {
        return daemonConfig;
    }

    public void init(Application app, String currentAppId) {
        init(app, null, currentAppId);
    }

    /**
     * True only when the daemon package is installed and its service is also running; either check
     * failing gives false.
     */
    public boolean isDaemonServiceRunning(Context context) {
        boolean isDaemonInstalled = AppUtils.isAppInstalled(context, "com.milavan.cabinetdaemon");
        boolean isDaemonProcessAlive = AppUtils.isServiceRunning(context, "com.milavan.cabinetdaemon.DaemonService");
        return isDaemonInstalled && isDaemonProcessAlive;
    }

    public void setConfig(DaemonConfig daemonConfig) {
        // A null argument is replaced by the default config, so `getConfig` is non-null after this
        // call.
        this.daemonConfig = daemonConfig == null ? DaemonConfig.getDefaultConfig() : daemonConfig;
    }

    /**
     * Changes only the monitor's guard flag at runtime.
     */
    public void setKeepForeground(boolean foreground) {
        AppMonitor.getInstance().setFrontGuard(foreground);
    }

    public void init(Application app, DaemonConfig config, String currentAppId) {
        // Later calls return at once, even with a different app or config.
        if (hasInit) {
            return;
        }
        // A null app returns before `hasInit` is set, so a later call with a real app can still
        // initialize.
        if (app == null) {
            return;
        }
        hasInit = true;
        mApp = app;
        ScheduleManager.getInstance().init(mApp);
        setConfig(config == null ? DaemonConfig.getDefaultConfig() : config);
        // The crash handler is installed before the data keeper and logging are set up, so it is
        // already active during the rest of setup.
        initAppCrashHandler();
        initDataKeeper(currentAppId);
        initCNLog(app);
        initLifeCircle();
        initANRWatch();
        initMonitor();
        initDaemon();
        initDevice();
        initMTOP();
    }

}
