/*
 * Keep-alive service for the configured app: when started, it checks whether that app is in the
 * foreground and launches it if not. On creation it starts process status monitoring and checks,
 * on background threads, for the app manager package and its daemon service. Once both are
 * present, it waits 5 seconds and registers the device identity and the app list with the remote
 * service through ServiceRPCManager. The DaemonConfig from DaemonManager drives both paths and is
 * read when the service is constructed.
 */
package com.milavan.cabinet.iot.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.DaemonServiceBase;
import com.milavan.android.cabinet.daemonlib.ProcessStatusMonitor;
import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.cabinet.iot.DaemonManager;
import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.ScheduleManager;
import com.milavan.cabinet.iot.ServiceRPCManager;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.model.IOTDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DaemonService extends DaemonServiceBase {

    private static final String TAG = "IOT_DaemonService";
    private Context mContext;
    private AtomicBoolean isTaskRunning = new AtomicBoolean();
    private DaemonConfig config;
    private AppRunStatusTask appRunStatusTask;

    public DaemonService() {
        // DaemonManager must already hold its config when the system instantiates this service,
        // since onStartCommand calls config.isKeepAlive() directly.
        config = DaemonManager.getInstance().getConfig();
    }

    @Override
    public Map<String, Intent> buildIntentToWakeUp() {
        // One wake-up intent keyed by package name, with an explicit component so it targets that
        // daemon service directly.
        Map<String, Intent> intentMap = new HashMap<>();

        Intent intent = new Intent("IOTManager");
        intent.setComponent(new ComponentName("com.milavan.cabinetdaemon", "com.milavan" +
                ".cabinetdaemon.DaemonService"));
        intentMap.put("com.milavan.cabinetdaemon", intent);
        return intentMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IOTLogUtils.i(TAG, "IOTDaemonService onCreate");

        //进行常驻后台的进程状态监控
        ProcessStatusMonitor.getInstance(this).init();

        mContext = this;

        addMonitor();

        // A single task instance per service, because an AsyncTask can be executed only once.
        if (appRunStatusTask == null) {
            appRunStatusTask = new AppRunStatusTask();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (config.isKeepAlive()) {
            // The flag is never cleared in this class, so the foreground check runs at most once
            // per service instance and later start commands only log. This also keeps execute from
            // being called twice on the same task.
            if (isTaskRunning.compareAndSet(false, true)) {
                IOTLogUtils.i(TAG, "start run appRunStatusTask!");
                appRunStatusTask.execute();
            } else {
                IOTLogUtils.i(TAG, "appRunStatusTask is running!");
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public class AppRunStatusTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            isTaskRunning.set(true);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread; onPostExecute then receives the result on the main thread.
            return AppUtils.isForeground(mContext, config.getPackageName());
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // A false result means the configured package is not in the foreground, so it is
            // launched.
            if (!b) {
                IOTLogUtils.i(TAG, "app" + config.getPackageName() + "is not in foreground!");
                AppUtils.startApp(mContext, config.getPackageName());
            } else {
                IOTLogUtils.i(TAG, "app:" + config.getPackageName() + "is in foreground!");
            }
        }
    }

    /**
     * 检查保活app是否在线，在线则注册设备信息，否则稍后重试
     */
    private void addMonitor() {

        new AsyncTask<Void, Void, Boolean>() {
            // True only when the app manager package is installed and its daemon service is
            // running.
            @Override
            protected Boolean doInBackground(Void... voids) {
                //包存在并且服务开启
                return (AppUtils.isAppInstalled
                        (mContext, "com.milavan.cabinetappmanager") && AppUtils
                        .isServiceRunning(
                                mContext, "com.milavan.cabinetappmanager.service" +
                                        ".AppManagerDaemonService"));
            }


            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (aBoolean) {
                    IOTLogUtils.i(TAG, "保活app在线 开始添加保活监控");
                    // The 5,000 ms delay runs the registration later on ScheduleManager; config
                    // and device info are read again at that time.
                    ScheduleManager.getInstance().postTaskDelay(new Runnable() {
                        @Override
                        public void run() {
                            DaemonConfig config = DaemonManager.getInstance().getConfig();
                            IOTDeviceInfo iotDeviceInfo = IOTDeviceManager.getInstance()
                                    .getIOTDeviceInfo();
                            boolean valid = IOTDeviceManager.getInstance().checkDeviceInfo();
                            // Invalid device info stops the registration without scheduling
                            // another attempt.
                            if (!valid) {
                                IOTLogUtils.e(TAG, "please set deviceInfo by IOTDeviceManager" +
                                        ".getInstance()" +
                                        ".setDeviceInfo");
                                return;
                            }
                            // Capacity 2: the main app entry plus an optional sub-app entry.
                            List<AppServiceInfo> serviceIntents = new ArrayList<>(2);
                            AppServiceInfo serviceIntent = new AppServiceInfo();
                            serviceIntent.appId = config.getAppId();
                            serviceIntent.packageName = config.getPackageName();
                            serviceIntent.version = AppUtils.getPackageVersion(DaemonService.this,
                                    config.getPackageName());
                            serviceIntent.appName = config.getAppName();
                            // Only the main entry carries this service's class name as its
                            // component; the sub-app entry leaves it unset.
                            serviceIntent.serviceComponent = DaemonService.class
                                    .getCanonicalName();
                            serviceIntents.add(serviceIntent);

                            // The sub-app entry is added only when a sub-app id is configured.
                            if (!TextUtils.isEmpty(config.getSubAppId())) {
                                AppServiceInfo subServiceIntent = new AppServiceInfo();
                                subServiceIntent.appId = config.getSubAppId();
                                subServiceIntent.packageName = config.getSubPackageName();
                                subServiceIntent.version = AppUtils.getPackageVersion(
                                        DaemonService.this,
                                        config.getSubPackageName());
                                subServiceIntent.appName = config.getSubAppName();
                                serviceIntents.add(subServiceIntent);
                            }

                            // Sends the product code, thing id, MQTT channel and app list in one
                            // call.
                            ServiceRPCManager.getInstance().registerDeviceInfo(iotDeviceInfo
                                            .produceCode,
                                    iotDeviceInfo.thingId,
                                    IOTDeviceManager.getInstance().getMQTTChannel(), serviceIntents);

                        }
                    }, 5000);
                } else {
                    IOTLogUtils.e(TAG, "保活不app在线 1分钟后重试添加保活监控");
                    // Retries the whole check after 2 * 60 * 1000 = 120,000 ms, recursing through
                    // addMonitor until the app manager is found.
                    ScheduleManager.getInstance().postTaskDelay(new Runnable() {
                        @Override
                        public void run() {
                            addMonitor();
                        }
                    }, 2 * 60 * 1000);
                }
            }
        }.execute();


    }


}
