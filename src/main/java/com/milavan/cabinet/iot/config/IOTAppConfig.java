/*
 * Process-wide static app settings filled in by init: version name, channel, a ttid built from
 * both, a resource group string, a device id from UTDevice and the current environment index.
 * Getters simply return these fields, so they yield null or 0 until init runs. The environment
 * index is stored in a DataKeeper only in debug mode, and getMqttBroker reads broker URIs from a
 * store with that same name.
 */
package com.milavan.cabinet.iot.config;

import android.content.Context;
import android.content.res.Resources;

import com.milavan.cabinet.iot.R;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.ta.utdid2.device.UTDevice;

public class IOTAppConfig {

    /**
     * Environment indices: getCurrentEnvDes maps 0, 1 and 2 to labels and any other value to the
     * unknown label.
     */
    public static final int ONLINE_INDEX = 0;
    public static final int PREPARE_INDEX = 1;
    public static final int DAILY_INDEX = 2;//线下环境

    //ttid 渠道
    private static String ttid;
    private static String channel;
    private static String versionName;
    private static String deviceID;
    //当前所在的环境
    private static int currentEnvIndex;

    private static final String TAG = "IOTAppConfig";
    public static final String KEY_ENV = "app-env";

    private static String mtlGroup;
    private static DataKeeper dataKeeper;

    private static boolean debuggable;

    /**
     * dataKeeper exists only after init ran with isDebug true, so calling this earlier or in a
     * release build throws a NullPointerException. The index is not range-checked: 5 is saved and
     * later described as unknown.
     */
    public static void changeEnvAndSave(int index) {
        currentEnvIndex = index;
        dataKeeper.putInt(KEY_ENV, index);
    }

    public static String getChannel() {
        return channel;
    }

    public static String getCurrentEnvDes() {
        switch (currentEnvIndex) {
            case ONLINE_INDEX:
                return "线上";
            case PREPARE_INDEX:
                return "预发";
            case DAILY_INDEX:
                return "日常";
            default:
                return "未知";
        }
    }

    public static int getCurrentEnvIndex() {
        return currentEnvIndex;
    }

    public static String getDeviceID() {
        return deviceID;
    }

    public static String getMtlGroup() {
        return mtlGroup;
    }

    public static String getTtid() {
        return ttid;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void init(Context context, String channel, boolean isDebug) {
        Resources resources = context.getResources();
        versionName = AppUtils.getVersion(context);
        IOTAppConfig.channel = channel;
        ttid = IOTAppConfig.channel + "@" + "station_release_" + versionName;
        IOTAppConfig.debuggable = isDebug;
        mtlGroup = resources.getString(R.string.mtl_group);
        deviceID = UTDevice.getUtdid(context);

        currentEnvIndex = resources.getInteger(R.integer.currentEnvIndex);

        // Debug builds restore the index saved by changeEnvAndSave under app-env, defaulting to
        // ONLINE_INDEX. Release builds always use ONLINE_INDEX, ignoring anything saved.
        if (isDebuggable()) {
            dataKeeper = new DataKeeper(context, "app_config_common_liter");
            currentEnvIndex = dataKeeper.getInt(KEY_ENV, ONLINE_INDEX);
        } else {
            currentEnvIndex = ONLINE_INDEX;
        }

        if (IOTAppConfig.isDebuggable()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("ttid='").append(ttid).append('\'')
                    .append(", channel='").append(IOTAppConfig.channel).append('\'')
                    .append(", currentEnvIndex=").append(currentEnvIndex)
                    .append(", mtlGroup='").append(mtlGroup).append('\'')
                    .append(", versionName='").append(versionName).append('\'')
                    .append(", deviceID='").append(deviceID).append('\'');
        }
    }

    /** Setting keys of the two MQTT brokers the device connects to. */
    public static final String KEY_MQTT_BROKER_ALIYUN = "mqtt-broker-aliyun";
    public static final String KEY_MQTT_BROKER_MILAVAN = "mqtt-broker-milavan";

    /**
     * The broker URI saved under key in the app config, or defaultUri (a broker on this machine)
     * when none is saved.
     */
    public static String getMqttBroker(Context context, String key, String defaultUri) {
        // Opens a new DataKeeper on the store name init uses in debug mode, so values saved there
        // are visible here. It uses no static state and works before init.
        return new DataKeeper(context, "app_config_common_liter").get(key, defaultUri);
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isOnlineEnv() {
        return currentEnvIndex == ONLINE_INDEX;
    }

    public static boolean isThisPDA() {
        return false;
    }
}
