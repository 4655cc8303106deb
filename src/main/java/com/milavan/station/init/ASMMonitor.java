/*
 * Connects the app to the ASM monitoring client and tracks network outages. init installs an
 * Android Log printer, starts ASM closed until a monitorGroup config update arrives, and registers
 * the app with AsmClient using station id, device id and device type. update re-sends those
 * identifiers until a station id has been sent. handleNetworkStatus reads online/offline
 * broadcasts. It keeps the current offline type, the outage start time and the published event uid
 * in DataKeeper, publishes a NETWORK event when the offline type changes, and updates that event
 * with duration and gateway details once back online. init must run before handleNetworkStatus,
 * because it sets mDataKeeper and mContext.
 */
package com.milavan.station.init;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.cabinet.asm.AppEffect;
import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.AsmClient;
import com.milavan.cabinet.asm.AsmEventPublisher;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.base.EventCategory;
import com.milavan.cabinet.asm.config.ASMConfigInfo;
import com.milavan.cabinet.asm.constants.VersionStage;
import com.milavan.cabinet.asm.db.JsonColumnConverter;
import com.milavan.cabinet.asm.ddd.DailySchedule;
import com.milavan.cabinet.asm.monitor.network.config.NetworkDetectConfig;
import com.milavan.cabinet.asm.storage.DataKeeper;
import com.milavan.cabinet.asm.time.TimeUtil;
import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.utils.SystemUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class ASMMonitor {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static ASMMonitor instance = new ASMMonitor();

    private static final String TAG = "ASMMonitor";

    public static ASMMonitor getInstance() {
        return instance;
    }

    private NetworkDetectConfig config;

    /**
     * Maps each database monitor id to the uid returned by publishEvent, filled by
     * addDBFileMonitor.
     */
    private static Map<String, String> map = new HashMap<>();

    /**
     * Holds the last accepted taskSize per key for calculateDynamicThreshold. A stored 0 means no
     * baseline yet.
     */
    private static Map<String, Integer> thresholdMap = new HashMap<>();

    /**
     * Holds OfflineType, OfflineTime, and, under each offline type name, the uid of the NETWORK
     * event published for it.
     */
    private static DataKeeper mDataKeeper;
    private static Context mContext;

    /**
     * Static, and set only once a non-empty station id has been passed to AsmClient.update.
     */
    private static boolean isUpdate;
    private boolean isInit = false;

    /**
     * dynamic monitor alarm threshold is greater than this value
     */
    private static final int MAX_QUEUE_SIZE_ALARM_THRESHOLD = 10;

    public void init(Context context) {
        isInit = true;
        mContext = context;
        // The printer is installed first, so any AsmLogger output during the rest of init reaches
        // Android Log.
        initASMLog();
        JsonColumnConverter.getInstance().init(context, "");

        // ASM starts closed with upload level UNAVAILABLE. Only the OrangeConfig callback
        // registered next can open it again.
        initConfig();
        addConfigListener(new String[]{"monitorGroup"});

        Mtop mtopInstance = Mtop.instance(null, context);

        // An empty string is sent when station info is not loaded yet. update later fills in the
        // real id.
        String stationId = "";
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfoData != null && !TextUtils.isEmpty(stationInfoData.stationId)) {
            stationId = stationInfoData.stationId;
        }

        String deviceId = "";
        if(!TextUtils.isEmpty(IOTDeviceManager.getInstance().getDeviceID())) {
            deviceId = IOTDeviceManager.getInstance().getDeviceID();
        }

        // One flag decides both values. When it is true, the app name becomes "stationApp-baqiang"
        // and the device type "STATION_PISTOL".
        String appType = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";

        String deviceType = MilavanRuntime.getInstance().isBaqiangVersion() ? "STATION_PISTOL" : "STATION_PHONE";

        // A failing client init is only logged. The remaining steps, including the DataKeeper
        // setup, still run.
        try {
            AsmClient.INSTANCE.init(
                    context,
                    "stationApp-" + appType,
                    SystemUtil.getVersionName(context),
                    VersionStage.STABLE,
                    deviceType,
                    stationId,
                    deviceId,
                    mtopInstance
            );
        } catch (Exception e) {
            AsmLogger.warn(TAG, e.getMessage());
        }

        DailySchedule.setTime("14:00");

        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            com.milavan.cabinet.asm.monitor.pistol.PistolMonitor.getInstance().setEnabled(true);
        }

        // Assigned last. Every DataKeeper read and write in this class depends on this line having
        // run.
        mDataKeeper = com.milavan.cabinet.asm.storage.DataKeeperFactory.getDataKeeper();
    }

    public void update() {

        // Returns only when init ran and a station id has already been sent. Until then, each call
        // re-sends the identifiers.
        if(isUpdate & isInit) {
            return;
        }

        String stationId = "";
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfoData != null && !TextUtils.isEmpty(stationInfoData.stationId)) {
            stationId = stationInfoData.stationId;
            // isUpdate is set only here, so calls made before station info exists keep retrying on
            // later calls.
            isUpdate = true;
        }

        String deviceId = "";
        if(!TextUtils.isEmpty(IOTDeviceManager.getInstance().getDeviceID())) {
            deviceId = IOTDeviceManager.getInstance().getDeviceID();
        }

        String appType = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";

        String deviceType = MilavanRuntime.getInstance().isBaqiangVersion() ? "STATION_PISTOL" : "STATION_PHONE";

        try {
            // Uses the context stored by init rather than taking one as a parameter.
            AsmClient.INSTANCE.update(
                    mContext,
                    "stationApp-" + appType,
                    SystemUtil.getVersionName(mContext),
                    VersionStage.STABLE,
                    deviceType,
                    stationId,
                    deviceId
            );
        } catch (Exception e) {
            AsmLogger.warn(TAG, e.getMessage());
        }
    }

    private void initConfig() {
        ASMConfigInfo.getInstance().setUploadLevel(AppUserServiceEffect.UNAVAILABLE);
        ASMConfigInfo.getInstance().setAsmCanOpen(false);
    }

    /**
     * 添加对配置项的监听
     */
    private void addConfigListener(String[] configs) {
        // On each update of the listed namespaces, asmCanOpen is re-read with true as the fallback
        // argument and applied.
        OrangeConfig.getInstance().registerListener(configs, new OrangeConfigListener() {
            @Override
            public void onConfigUpdate(String s) {
                AsmLogger.info(TAG, "配置项更新：" + s);
                boolean asmCanOpen = OrangeConfigUtil.getConfig("monitorGroup", "asmCanOpen", true);
                ASMConfigInfo.getInstance().setAsmCanOpen(asmCanOpen);
            }
        });
    }

    private void initASMLog() {
        // Routes every ASM log level to Android Log. Errors are also copied to TLogWrapper.
        AsmLogger.setLogPrinter(new com.milavan.cabinet.asm.base.AsmLogPrinter() {
            @Override
            public void debug(String tag, String text) {
                Log.d(tag, text);
            }

            @Override
            public void info(String tag, String text) {
                Log.i(tag, text);
            }

            @Override
            public void warn(String tag, String text) {
                Log.w(tag, text);
            }

            @Override
            public void error(String tag, String text) {
                Log.e(tag, text);
                TLogWrapper.loge("ASMLog error", tag, text);
            }
        });
    }

    /**
     * 处理asm监听的网络状态
     */
    public void handleNetworkStatus(Intent intent) {
        Log.i(TAG, "收到广播 getAction:" + intent.getAction() + ",isOffline:" + intent.getBooleanExtra("isOffline", false) + ",type:" + intent.getStringExtra("type"));

        // A broadcast without the isOffline extra counts as online.
        boolean isOffline = intent.getBooleanExtra("isOffline", false);
        String type = intent.getStringExtra("type");

        if (!isOffline) {
            Log.i("OfflineEvent", "收到在线通知");
            // 0 means no outage start was recorded.
            long offlineTime = mDataKeeper.get("OfflineTime", 0L);
            Log.i("OfflineEvent", "上次离线时间:" + offlineTime);
            long offlineDuration = TimeUtil.durationSince(offlineTime);

            // Turns service info uploads back on, after the offline branch switched them off.
            ASMConfigInfo.getInstance().setServiceInfoUploadSwitch(true);

            //在线
            String lastType = mDataKeeper.get("OfflineType", "");
            //重置离线开始时间
            mDataKeeper.put("OfflineTime", 0l);
            //设置上次通知类型
            mDataKeeper.put("OfflineType",type);

            // The event is closed only when the stored type names a real outage. For example, a
            // stored NETWORK_OFFLINE followed by an online broadcast updates that event, while a
            // stored NETWORK_ONLINE or an empty type does nothing.
            if (!TextUtils.isEmpty(lastType) && !"NETWORK_ONLINE" .equals(lastType)) {
                checkNetworkEvent(lastType, offlineDuration, offlineTime);
            }
        } else if (!TextUtils.isEmpty(type)) {
            Log.i("OfflineEvent", "收到离线通知离线类型：" + type);
            ASMConfigInfo.getInstance().setServiceInfoUploadSwitch(false);

            //上次离线类型
            String lastType = mDataKeeper.get("OfflineType", "");

            // Repeating the same type returns false, so neither the start time nor the event is
            // replaced while one outage continues.
            boolean changeType = isChangeNetworkStatus(type, lastType);
            if (changeType) {
                mDataKeeper.put("OfflineType", type);
                //设置离线开始时间
                mDataKeeper.put("OfflineTime", System.currentTimeMillis());
                createNetworkEvent(type);
                Log.i("OfflineEvent", "设置离线开始时间" + System.currentTimeMillis());
            }
        }
    }

    /**
     * 创建网络异常事件
     */
    private void createNetworkEvent(String key) {
        // The offline type is used as the event id. addNetworkMonitor stores the returned uid
        // under that same type name.
        addNetworkMonitor(key, AppEffect.UNAVAILABLE);
    }

    /**
     * 判断网络状态改变
     */
    private boolean isChangeNetworkStatus(String type, String lastType) {
        // type is non-empty here, and lastType is "" when nothing is stored. For example, ""
        // followed by GATEWAY_OFFLINE returns true, and GATEWAY_OFFLINE repeated returns false.
        if (!type.equals(lastType)) {
            //当前为 NETWORK_WEAK 且上次为 NETWORK_OFFLINE 或 GATEWAY_OFFLINE 时不触发事件。
            if (type.equals("NETWORK_WEAK") && (lastType.equals("NETWORK_OFFLINE") || lastType.equals("GATEWAY_OFFLINE"))) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查网络事件
     */
    private void checkNetworkEvent(String lastType, long offlineDuration,long offlineTime) {
        Log.i(TAG, "offlineType: " + lastType + ",offlineDuration:" + offlineDuration);
        // Looks up the uid saved by addNetworkMonitor for this offline type, with "" if none was
        // saved.
        String id = mDataKeeper.get(lastType, "");
        Log.i(TAG, "id: " + id);
        Map<String, String> ext = new HashMap<>();
        ext.put("offlineTime", String.valueOf(offlineTime));
        ext.put("offlineDuration", String.valueOf(offlineDuration));
        ext.put("gatewayMac", com.milavan.cabinet.asm.util.GatewayUtil.getGatewayMac());
        ext.put("gatewayIp", com.milavan.cabinet.asm.util.GatewayUtil.getGatewayIp());
        // Adds the outage start time, its duration and the current gateway MAC and IP to the event
        // published when the outage began.
        AsmEventPublisher.INSTANCE.updateEvent(
                id,
                AppEffect.UNAVAILABLE.name(),
                ext
        );

        // Notifies EventBus subscribers that an outage event was updated.
        EventBus.getDefault().post(new com.milavan.cabinet.asm.event.AsmEvent(3));
    }

    private static void addNetworkMonitor(String id, AppEffect status, String... subIds) {
        // The varargs are copied into a list for publishEvent. An explicit null array leaves the
        // list empty.
        List<String> temp = new ArrayList<>();
        if (subIds != null) {
            for (String subId : subIds) {
                temp.add(subId);
            }
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("taskSize", String.valueOf(0));
        String uid = AsmEventPublisher.INSTANCE.publishEvent(
                EventCategory.NETWORK.name(),
                id,
                status,
                temp,
                ext
        );
        // Stored under the event id, which is the offline type, so checkNetworkEvent can find it
        // when the network returns.
        mDataKeeper.put(id, uid);
    }

    private static void addDBFileMonitor(String id, AppEffect status, String... subIds) {
        List<String> temp = new ArrayList<>();
        if (subIds != null) {
            for (String subId : subIds) {
                temp.add(subId);
            }
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("taskSize", String.valueOf(0));
        String uid = AsmEventPublisher.INSTANCE.publishEvent(
                EventCategory.DATABASE.name(),
                id,
                status,
                temp,
                ext
        );
        // Unlike network events, database event uids are kept only in the static in-memory map.
        map.put(id, uid);
    }

    /**
     * 通过 taskSize 计算动态阈值
     *
     * @return 计算出来的阈值
     */
    private static int calculateDynamicThreshold(String mapKey, int value) {
        // For example, with a stored 0 and a value of 7, the method stores 7 and returns 10. With
        // a stored 5, a value of 20 stores 20 and returns 5, a value of 8 returns 8 and keeps 5,
        // and a value of 3 stores 3 and returns 3.
        int thresholdValue = thresholdMap.get(mapKey);
        if (thresholdValue == 0) {
            thresholdMap.put(mapKey, value);
            return MAX_QUEUE_SIZE_ALARM_THRESHOLD;
        } else {
            // A jump of at least MAX_QUEUE_SIZE_ALARM_THRESHOLD above the baseline moves the
            // baseline up and returns the old baseline.
            if (value >= thresholdValue + MAX_QUEUE_SIZE_ALARM_THRESHOLD) {
                thresholdMap.put(mapKey, value);
                return thresholdValue;
            } else if (value > thresholdValue) { // 此时报警
                return value;
            } else {
                // A value at or below the baseline lowers the baseline to that value.
                thresholdMap.put(mapKey, value);
                return value;
            }
        }
    }

}
