/*
 * Watches a set of other apps on the device: it periodically reports whether their processes are
 * running and what versions they have, and hands out explicit service intents for them. The
 * constructor loads stored app records through PackageManageHelper and seeds the
 * package-to-service map with two fixed entries plus the stored ones. It also registers each of
 * these in PackageConstants once SystemUtils reports its version. After init starts a background
 * HandlerThread, the add methods register callbacks and post CHECKALIVE or CHECKVERSION messages.
 * Each handled message runs its check and posts itself again, so checks keep repeating on that
 * thread.
 */
package com.milavan.android.cabinet.daemonlib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.android.cabinet.daemonlib.callback.PackagePropertiesCallback;
import com.milavan.android.cabinet.daemonlib.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控APP是否存活，是否更新
 */

public class ProcessStatusMonitor {
    private static final String TAG = "ProcessStatusMonitor";

    public static final String ACTION_MONITOR_APP_CHANGE = "action.monitor.app.change";//当所监控的app发生变化时
    public static final String EXTRA_APP_PACKAGE = "extra.app.package";

    /**
     * Keyed by the caller's openId, so a second registration with the same id replaces the
     * callback; being concurrent lets callers add entries while the handler thread iterates it.
     */
    private Map<String, IKeepAliveMonitor> aliveMonitorMap;
    /**
     * Keyed by the package list itself; List equality is by content, so registering the same names
     * in the same order replaces the earlier callback.
     */
    private Map<List<String>, IPackageVersionStatusMonitor> versionStatusMonitorMap;

    private Context context;

    private static final int CHECKALIVE = 1;
    private static final int CHECKVERSION = 2;

    /**
     * Maps a package name to its service class name; a plain HashMap written by the constructor
     * and addMonitorApp and read by getMonitorIntentMap.
     */
    private Map<String,String> monitorServiceMap;//监控的其他app
    private List<String> monitorPackages;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Current alive-check interval in milliseconds, changed only by getIntervalTime; the start
     * value is doubled before first use, so the first computed interval is 15000.
     */
    private long mInterval = 7500;
    private static final long MIN_INTERVALTIME = 15 * 1000;
    private static final long MAX_INTERVALTIME = 4 * 60 * 1000;
    private boolean isInited = false;

    private ProcessStatusMonitor(Context context) {
        this.context = context;
        PackageManageHelper.getInstance().init(context);
        aliveMonitorMap = new ConcurrentHashMap<>();
        versionStatusMonitorMap = new ConcurrentHashMap<>();
        monitorPackages = new ArrayList<>();
        monitorServiceMap = new HashMap<>();
        // Read before the fixed entries below are registered, so this holds only records stored
        // earlier through PackageManageHelper.
        List<AppServiceInfo> appInfos = PackageManageHelper.getInstance().getAppInfoList();

        //管理APP
        monitorServiceMap.put("com.milavan.cabinetappmanager","com.milavan.cabinetappmanager.service.AppManagerDaemonService");
        //保活APP
        monitorServiceMap.put("com.milavan.cabinetdaemon","com.milavan.cabinetdaemon.DaemonService");

        // The success flag is not checked in this callback, so the record is added to
        // PackageConstants even when the version lookup fails.
        SystemUtils.getPackageProperties(context, "com.milavan.cabinetappmanager", new PackagePropertiesCallback() {
            @Override
            public void getPackageVersion(String version, boolean success) {
                PackageConstants.addAppServiceInfo(new AppServiceInfo("manageApp","com.milavan.cabinetappmanager","示例应用管理",version,"com.milavan.cabinetappmanager.service.AppManagerDaemonService"));
            }
        });

        SystemUtils.getPackageProperties(context, "com.milavan.cabinetdaemon", new PackagePropertiesCallback() {
            @Override
            public void getPackageVersion(String version, boolean success) {
                PackageConstants.addAppServiceInfo(new AppServiceInfo("keepAliveApp","com.milavan.cabinetdaemon","示例应用保活",version,"com.milavan.cabinetdaemon.DaemonService"));
            }
        });

        for (AppServiceInfo appServiceInfo : appInfos) {
            // A stored record whose package matches a fixed entry overrides that entry's service
            // class here.
            monitorServiceMap.put(appServiceInfo.packageName,appServiceInfo.serviceComponent);
            SystemUtils.getPackageProperties(context, appServiceInfo.packageName, new PackagePropertiesCallback() {
                @Override
                public void getPackageVersion(String version, boolean success) {
                    PackageConstants.addAppServiceInfo(new AppServiceInfo(appServiceInfo.appId,appServiceInfo.packageName,appServiceInfo.appName,version,appServiceInfo.serviceComponent));
                }
            });
        }
    }

    /**
     * Lazy singleton: the context is used only on the first call; later calls return the existing
     * instance whatever context they pass.
     */
    public static ProcessStatusMonitor getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ProcessStatusMonitor(context);
        }
        return INSTANCE;
    }

    private static ProcessStatusMonitor INSTANCE;

    /**
     * Must be called before addMonitorAboutApps or addMonitorAboutAppVersion, which otherwise
     * return silently; repeated calls return early, so only one thread and handler are ever
     * created.
     */
    public ProcessStatusMonitor init() {
        if (isInited) {
            return this;
        }
        isInited = true;

        handlerThread = new HandlerThread("ProcessMonitor");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CHECKALIVE: {
                        // arg1 carries the caller's delay only on the first message; the
                        // self-posted follow-ups are empty messages with arg1 0, so from then on
                        // getIntervalTime sets the spacing.
                        long nextInterval = msg.arg1;
                        if (nextInterval == 0) {
                            nextInterval = getIntervalTime();
                        }
                        // The check runs at once; the delay only spaces the next run.
                        checkAlive(aliveMonitorMap);
                        // Each handled message re-posts itself, so every addMonitorAboutApps call
                        // starts another repeating chain alongside any existing ones.
                        handler.sendEmptyMessageDelayed(CHECKALIVE, nextInterval);
                    }
                    break;
                    case CHECKVERSION: {
                        checkVersion(versionStatusMonitorMap);
                        // Each chain repeats version checks at a fixed four minutes, with no
                        // backoff.
                        handler.sendEmptyMessageDelayed(CHECKVERSION, MAX_INTERVALTIME);
                    }
                    break;
                }
            }
        };
        return this;
    }

    /**
     * 监控APP的存活状态
     *
     * @param openId              监控id
     * @param iKeepAliveMonitor 检测回调
     */
    public void addMonitorAboutApps(String openId, IKeepAliveMonitor iKeepAliveMonitor) {
        addMonitorAboutApps(openId, iKeepAliveMonitor, 0);
    }

    /**
     * delay becomes the wait after the first check, not before it; 0 falls back to
     * getIntervalTime.
     */
    public void addMonitorAboutApps(String openId, IKeepAliveMonitor iKeepAliveMonitor, long delay) {
        if (!isInited) {
            // 未初始化
            return;
        }
        if (TextUtils.isEmpty(openId) || iKeepAliveMonitor == null) {
            return;
        }
        aliveMonitorMap.put(openId, iKeepAliveMonitor);
        Message message = Message.obtain();
        message.what = CHECKALIVE;
        message.arg1 = (int) delay;
        // The posted check runs every registered alive monitor, not only the one just added.
        handler.sendMessage(message);
    }


    /**
     * 监控APP的版本
     *
     * @param packageKeys             需要监控的packageName
     * @param iPackageVersionStatusMonitor 检测回调
     */
    public void addMonitorAboutAppVersion(List<String> packageKeys, IPackageVersionStatusMonitor iPackageVersionStatusMonitor) {
        if (!isInited) {
            // 未初始化
            return;
        }
        if (packageKeys == null || iPackageVersionStatusMonitor == null) {
            return;
        }
        versionStatusMonitorMap.put(packageKeys, iPackageVersionStatusMonitor);

        // Likewise runs every registered version monitor at once.
        handler.sendEmptyMessage(CHECKVERSION);
    }

    public void setOnMonitorAppChangeListener(OnMonitorAppChangeListener onMonitorAppChangeListener) {
        this.onMonitorAppChangeListener = onMonitorAppChangeListener;
    }

    private OnMonitorAppChangeListener onMonitorAppChangeListener;

    public interface OnMonitorAppChangeListener {
        void onMonitorAppChange(String packageName);
    }

    /**
     * Persists the record, tracks the package, registers it in PackageConstants and notifies the
     * listener on the calling thread; unlike the add-monitor methods it works before init.
     * appServiceInfo must not be null.
     */
    public void addMonitorApp(AppServiceInfo appServiceInfo) {
        if (TextUtils.isEmpty(appServiceInfo.packageName)) {
            return;
        }
        PackageManageHelper.getInstance().addAppInfo(appServiceInfo);
        String packageName = appServiceInfo.packageName;
        if (!monitorPackages.contains(packageName)) {
            monitorPackages.add(packageName);
        }
        PackageConstants.addAppServiceInfo(appServiceInfo);

        // An empty service class keeps any earlier map entry for the package, so
        // getMonitorIntentMap keeps using the old one.
        if (!TextUtils.isEmpty(appServiceInfo.serviceComponent)) {
            monitorServiceMap.put(packageName, appServiceInfo.serviceComponent);
        }
        if (onMonitorAppChangeListener != null) {
            onMonitorAppChangeListener.onMonitorAppChange(packageName);
        }
    }

    private void checkAlive(Map<String, IKeepAliveMonitor> toCheckPathMap) {
        for (String openId : toCheckPathMap.keySet()) {
            IKeepAliveMonitor callback = toCheckPathMap.get(openId);
            if (callback == null) {
                continue;
            }
            List<ProcessStatus> appStatuses = new ArrayList<>();
            // Every callback receives a fresh list covering all packages in
            // PackageConstants.packages; the openId only identifies the registration and does not
            // select packages.
            for (String packageName : PackageConstants.packages) {
                // Matches by process name, so only a process named exactly like the package
                // counts; for example, a process "pkg:remote" does not make "pkg" alive.
                boolean isAlive = isAlive(packageName);
                appStatuses.add(new ProcessStatus(packageName, isAlive));
            }
            callback.statusChange(appStatuses);
        }
    }

    private void checkVersion(Map<List<String>, IPackageVersionStatusMonitor> toCheckPathMap) {
        for (List<String> packageKeys : toCheckPathMap.keySet()) {
            IPackageVersionStatusMonitor callback = toCheckPathMap.get(packageKeys);
            final List<PackageVersionStatus> appStatuses = new ArrayList<>();
            for (final String packageName : packageKeys) {
                SystemUtils.getPackageProperties(context, packageName, new PackagePropertiesCallback() {
                    @Override
                    public void getPackageVersion(String version, boolean success) {
                        // Failed lookups are left out, so the list handed to versionChange can be
                        // shorter than packageKeys.
                        if(success){
                            appStatuses.add(new PackageVersionStatus(packageName,version));
                        }
                    }
                });
            }
            callback.versionChange(appStatuses);
        }
    }

    /**
     * Doubles while at or below MAX_INTERVALTIME, otherwise resets; starting from 7500 it returns
     * 15000, 30000, 60000, 120000, 240000 and 480000, then 15000 again, and the cycle repeats.
     */
    private long getIntervalTime() {
        if (mInterval <= MAX_INTERVALTIME) {
            mInterval = mInterval * 2;
        } else {
            mInterval = MIN_INTERVALTIME;
        }
        return mInterval;
    }

    private boolean isAlive(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : manager.getRunningAppProcesses()) {
            if (processName.equals(runningAppProcessInfo.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans all installed packages in order; returns "" for a blank name or a package that is not
     * installed, otherwise that package's versionName.
     */
    public String getPackageVersion(String monitorPackage) {
        if (TextUtils.isEmpty(monitorPackage)) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (monitorPackage.equals(packageInfo.packageName)) {
                return packageInfo.versionName;
            }
        }
        return "";
    }

   public interface IKeepAliveMonitor {
        void statusChange(List<ProcessStatus> appStatuses);
    }

    public interface IPackageVersionStatusMonitor {
        void versionChange(List<PackageVersionStatus> appStatuses);
    }

    public class ProcessStatus {
        public String name;
        public boolean isAlive;

        public ProcessStatus(String appId, boolean isAlive) {
            this.name = appId;
            this.isAlive = isAlive;
        }
    }

    public class PackageVersionStatus {
        public String name;
        public String version;

        public PackageVersionStatus(String appId, String version) {
            this.name = appId;
            this.version = version;
        }
    }

    /**
     * Builds one explicit intent per package, using the package name as the action, the
     * component's package and the map key; entries missing the package or service class are
     * skipped. The capacity of 4 is only an initial size.
     */
    public Map<String,Intent> getMonitorIntentMap() {
        Map<String,Intent> intentMap = new HashMap<>(4);
        for (Map.Entry<String, String> monitorServiceEntry : monitorServiceMap.entrySet()) {
            if(TextUtils.isEmpty(monitorServiceEntry.getKey()) || TextUtils.isEmpty(monitorServiceEntry.getValue())){
                continue;
            }
            Intent intent = new Intent(monitorServiceEntry.getKey());
            ComponentName componentName = new ComponentName(monitorServiceEntry.getKey(), monitorServiceEntry.getValue());
            intent.setComponent(componentName);
            intentMap.put(monitorServiceEntry.getKey(),intent);
        }
        return intentMap;
    }
}
