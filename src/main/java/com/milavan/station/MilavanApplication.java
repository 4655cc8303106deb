/*
 * Application entry point that sets up the app differently in each of its processes. onCreate
 * first reads the stored HAS_AUTHORIZE_ALERT flag. When it is false, onCreate only schedules the
 * authorization dialog, whose onGranted callback runs initialize. When it is true, the main
 * process runs initialize inside launch tracing, the channel process only calls initAccs, and any
 * other process stops there. Static helpers resolve process names from pids through
 * ActivityManager, with a shared pid-to-name cache.
 */
package com.milavan.station;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.taobao.windvane.util.CommonUtils;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.milavan.android.log.CNLog;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.event.AfterPermissionEvent;
import com.milavan.station.foundation.toolkit.permission.auth.GlobalAuthDialogActivity;
import com.milavan.station.foundation.toolkit.permission.auth.OnAuthorizedListener;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.init.ClientFactory;
import com.milavan.station.offline.db.OfflineDataManager;
import com.milavan.station.ui.WelcomeActivity;
import com.milavan.wireless.cndevice.DeviceInformationManager;
import com.taobao.agoo.ICallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AccountActionListener;
import app.util.AccountManager;
import app.util.AppEnvironment2;
import app.util.AppLaunchTracer;
import app.util.AppPreInitializer;
import app.util.DeviceFeatureHelper;
import app.util.DevicePropertySetter;
import app.util.EdgeBoxManager;
import app.util.RequestCallback;

public class MilavanApplication extends com.milavan.commonlibrary.base.CommonLibraryApplication implements OnAuthorizedListener {
    /**
     * Captured once when the class loads, ahead of onCreate, and handed to AppLaunchTracer as the
     * launch start time.
     */
    private static final long mStartTime = System.currentTimeMillis();
    /**
     * Pid-to-process-name cache read by both lookup helpers. Only isPidOfProcessName adds entries,
     * and only when a name matches.
     */
    private static final Map<Integer, String> sProcessNameMap = new HashMap();
    /**
     * Set at the start of initialize, so getInstance returns null until initialize has run, for
     * example in the channel process or before onGranted.
     */
    private static MilavanApplication cnInstance;

    public MilavanApplication() {
    }

    public static MilavanApplication getInstance() {
        return cnInstance;
    }

    /**
     * Returns the process name declared for this package in its ApplicationInfo, and throws
     * NameNotFoundException when the package lookup fails.
     */
    public static String getMainProcessName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        return applicationInfo.processName;
    }

    /**
     * Returns the cached name for pid when present; otherwise it scans running processes for the
     * first entry with that pid. It returns null when the system gives no list or no entry
     * matches, and a name found by the scan is not added to the cache.
     */
    public static String getProcessName(Context context, int pid) {
        String processName = sProcessNameMap.get(pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        } else {
            ActivityManager manager = (ActivityManager)context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
            if (runningApps == null) {
                return null;
            } else {
                Iterator iterator = runningApps.iterator();

                ActivityManager.RunningAppProcessInfo procInfo;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    procInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                } while(procInfo.pid != pid);

                return procInfo.processName;
            }
        }
    }

    private void initOfflineDatabase() {
        OfflineDataManager.getInstance(this).init();
    }

    /**
     * Full start-up sequence. It runs from onCreate in the main process, from the
     * NameNotFoundException fallback and from onGranted. cnInstance is assigned first so
     * getInstance is non-null for every step that follows.
     */
    private void initialize() {
        cnInstance = this;
        StationAndDeviceInfoUtils.getInstance().initialize(this);
        StationFoundation.setFullScreenPDAVersion(DeviceFeatureHelper.isFullScreenPdaDevice(this));
        StationFoundation.setBaqiangVersion(DeviceFeatureHelper.isBaqiangDevice(this));
        DevicePropertySetter.enableBoost(this);
        long start = System.currentTimeMillis();
        MilavanRuntime.getInstance().setApplication(this);
        // Account events are forwarded to MilavanRuntime: pop-up checks, logout with user data
        // cleared, and login reports with the site id.
        AccountManager.getInstance().setAccountActionListener(new AccountActionListener() {
            @Override
            public void onCheckPop(Activity activity, RequestCallback<GlobalPopupDTO> callback) {
                MilavanRuntime.getInstance().requestAccountCheckPop(activity, callback);
            }

            @Override
            public void onLogout() {
                MilavanRuntime.getInstance().logoutWithClearUserData();
            }

            @Override
            public void onLoginReport(Activity activity, String rdsSiteId) {
                MilavanRuntime.getInstance().requestAccountLoginReport(activity, rdsSiteId);
            }
        });
        StationFoundation.getInstance().init(this);
        AppEnvironment2.getInstance().init(this);
        CNLog.init(this.getApplicationContext(), "cainao_station");
        long end1 = System.currentTimeMillis();
        (new StringBuilder()).append("initialize interval1: ").append(end1 - start);
        // Looks up this process's name and hands it to MilavanInitializer. It runs after the
        // foundation, environment and log setup above.
        this.startInitializer();
        this.initOfflineDatabase();
        EdgeBoxManager.getInstance().init(this);
        DeviceInformationManager.getInstance().initialize(this);

        // A HandlerException from router setup is printed and swallowed, so the remaining step,
        // the event post, still runs.
        try {
            ARouter.init(this);
        } catch (HandlerException e) {
            e.printStackTrace();
        }

        // Posted on the default EventBus after every other step, so subscribers receive it only
        // once the steps above have finished; the event carries false.
        EventBus.getDefault().post(new AfterPermissionEvent(false));
        long end2 = System.currentTimeMillis();
        long interval2 = end2 - end1;
        (new StringBuilder()).append("initialize interval2: ").append(interval2);
    }

    /**
     * True when the current pid belongs to the process named with the :channel suffix.
     */
    public static boolean isChannelProcess(Context context) throws PackageManager.NameNotFoundException {
        return isPidOfProcessName(context, android.os.Process.myPid(), "com.milavan.station:channel");
    }

    public static boolean isMainProcess(Context context) throws PackageManager.NameNotFoundException {
        return CommonUtils.isMainProcess(context);
    }

    /**
     * Returns false for a null name before any lookup, then checks the cache, then scans running
     * processes for pid. A name match is cached for later calls; a mismatch or an absent pid
     * returns false and caches nothing.
     */
    public static boolean isPidOfProcessName(Context context, int pid, String processName) {
        if (processName == null) {
            return false;
        } else if (processName.equals(sProcessNameMap.get(pid))) {
            return true;
        } else {
            Iterator iterator = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses().iterator();

            ActivityManager.RunningAppProcessInfo procInfo;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                procInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
            } while(procInfo.pid != pid);

            if (procInfo.processName.equals(processName)) {
                sProcessNameMap.put(pid, procInfo.processName);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs before onCreate. ClientFactory.init comes first, and MultiDex.install precedes
     * super.attachBaseContext so secondary dex classes are available from this point on.
     */
    @Override
    protected void attachBaseContext(Context base) {
        ClientFactory.getInstance().init(this);
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * This and the next two overrides delegate unchanged to the superclass.
     */
    @Override
    public AssetManager getAssets() {
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the view tag id Glide uses to keep its requests on views, leaving the plain view
        // tag free for other code.
        ViewTarget.setTagId(com.milavan.station.core.R.id.glide_tag);
        AppPreInitializer.getInstance().init(this);
        // The flag defaults to false when never stored. On that path nothing else is set up here;
        // set-up waits for onGranted.
        boolean hasAuthorizeAlert = SharedPreUtils.getInstance(this.getApplicationContext()).getBooleanStorage("HAS_AUTHORIZE_ALERT", false);
        (new StringBuilder()).append("MilavanApplication onCreate hasAuthorizeAlert: ").append(hasAuthorizeAlert);
        if (!hasAuthorizeAlert) {
            (new Handler()).postDelayed(() -> {
                GlobalAuthDialogActivity.sOnAuthorizedListener = this;
                Intent showIntent = new Intent(this, GlobalAuthDialogActivity.class);
                showIntent.putExtra(GlobalAuthDialogActivity.DEVICE_TYPE, MilavanRuntime.getInstance().isBaqiangVersion() ? GlobalAuthDialogActivity.DEVICE_TYPE_PDA : GlobalAuthDialogActivity.DEVICE_TYPE_PHONE);
                showIntent.addFlags(268435456);
                this.startActivity(showIntent);
            }, 500L);
        } else {
            // A failure in device-type detection only prints its trace, and start-up continues.
            try {
                boolean isBaqiang = DeviceFeatureHelper.isBaqiangDevice(this);
                MilavanRuntime.getInstance().setIsBaqiangVersion(isBaqiang);
                MilavanRuntime.getInstance().setIsFullScreenPDAVersion(DeviceFeatureHelper.isFullScreenPdaDevice(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            StationAndDeviceInfoUtils.getInstance().initialize(this);
            StationFoundation.setFullScreenPDAVersion(DeviceFeatureHelper.isFullScreenPdaDevice(this));
            StationFoundation.setBaqiangVersion(DeviceFeatureHelper.isBaqiangDevice(this));

            try {
                // Launch tracing brackets initialize. Two expected activity chains are registered,
                // welcome to login and welcome to home, then initialize runs and cb.onCreated
                // marks the end of application creation.
                if (isMainProcess(this)) {
                    AppLaunchTracer.AppCreateCallback cb = AppLaunchTracer.init(this, mStartTime, new AppLaunchTracer.LinkNode[]{new AppLaunchTracer.LinkNode("NEED_LOGIN", WelcomeActivity.class, UserLoginActivity.class), new AppLaunchTracer.LinkNode("GO_HOME_PAGE", WelcomeActivity.class, StationHomeActivityV2.class)});
                    this.initialize();
                    cb.onCreated();
                } else {
                    // Processes that are neither main nor channel get no further set-up.
                    if (!isChannelProcess(this)) {
                        return;
                    }

                    MilavanInitializer.getInstance(this).initAccs();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                this.initialize();
            }

        }
    }

    @Override
    public void onGranted() {
        // Reached through the listener set in onCreate, and runs the same initialize as the
        // main-process path.
        this.initialize();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Reverses the enableBoost call made in initialize.
        DevicePropertySetter.disableBoost(this);
    }

    public void startInitializer() {
        String processName = getProcessName(this, android.os.Process.myPid());
        MilavanInitializer.getInstance(this).init(processName);
    }

    /**
     * ICallback whose success handler does nothing.
     */
    public static class AgooAliasCallback extends ICallback {
        public AgooAliasCallback() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String s, String s1) {
            (new StringBuilder()).append("ICallback onFailure s: ").append(s).append(" s1: ").append(s1);
        }
    }
}
