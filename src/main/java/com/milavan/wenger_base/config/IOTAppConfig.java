/*
 * Holds app-wide settings in static fields (version name, channel, group, debuggable flag and
 * environment index) that init fills from the app's resources and package info, after which the
 * getters read them. The environment index is one of ONLINE_INDEX, PREPARE_INDEX or DAILY_INDEX.
 * In debuggable builds it is loaded from a DataKeeper store named "app_config_common_liter", and
 * changeEnvAndSave can switch it and write it back. In other builds it is forced to ONLINE_INDEX.
 * changeEnvAndSave writes through the store that init creates only in debuggable builds, so init
 * must run first. getMqttBroker opens that same store by name on each call.
 */
package com.milavan.wenger_base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.milavan.wenger_base.R;
import com.milavan.wenger_base.log.WLog;

import app.util.DataKeeper;

import com.milavan.wenger_base.utils.AppUtils;

public class IOTAppConfig {
  /**
   * Environment indexes, stored under KEY_ENV and mapped to display text by getCurrentEnvDes: 0
   * online, 1 pre-release, 2 daily.
   */
  public static final  int                ONLINE_INDEX   = 0;           //线上
  public static final  int                PREPARE_INDEX  = 1;           //预发
  public static final  int                DAILY_INDEX    = 2;           //日常
  private static final String             TAG            = "IOTAppConfig";
  public static final  String             KEY_ENV        = "app-env";
  /**
   * Starts empty and changes only through setTtid; init does not touch it.
   */
  private static       String             ttid           = "";              //ttid
  private static       String             channel;                          //渠道
  private static       int                currentEnvIndex;                  //环境
  private static       String             mtlGroup;                         //群组
  private static       String             versionName;
  /**
   * Assigned only in init's debuggable branch.
   */
  private static       DataKeeper         dataKeeper;
  private static       boolean            debuggable     = false;

  /**
   * 切换环境并保存
   */
  public static void changeEnvAndSave(int envIndex) {
    // The in-memory index changes first, so getters see the new value even before the stored copy
    // is written.
    currentEnvIndex = envIndex;
    dataKeeper.putInt(KEY_ENV, currentEnvIndex);
  }

  public static String getChannel() {
    return channel;
  }

  public static String getCurrentEnvDes() {
    // Any index other than 0, 1 or 2 keeps the "unknown" text, for example a value of 5 saved
    // under KEY_ENV.
    String des = "未知";
    switch (currentEnvIndex) {
      case ONLINE_INDEX:
        des = "线上";
        break;
      case PREPARE_INDEX:
        des = "预发";
        break;
      case DAILY_INDEX:
        des = "日常";
        break;
    }
    return des;
  }

  public static int getCurrentEnvIndex() {
    return currentEnvIndex;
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

  public static void init(Context context) {
    Resources resources = context.getResources();
    versionName = AppUtils.getVersion(context);
    // The channel is read from the string resource named ttid.
    channel = resources.getString(R.string.ttid);
    // Tests the FLAG_DEBUGGABLE bit of the application flags. This must run before isDebuggable()
    // below, which only returns this field.
    debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    mtlGroup = resources.getString(R.string.mtl_group);
    currentEnvIndex = resources.getInteger(R.integer.currentEnvIndex);
    if (isDebuggable()) {
      dataKeeper = new DataKeeper(context, "app_config_common_liter");
      // Falls back to ONLINE_INDEX when nothing has been saved under KEY_ENV yet.
      currentEnvIndex = dataKeeper.getInt(KEY_ENV, ONLINE_INDEX);
    } else {
      // Builds that are not debuggable ignore both the resource value and any saved value.
      currentEnvIndex = ONLINE_INDEX;
    }
    if (debuggable) {
      WLog.i(TAG, "ttid='" + ttid + "', " +
        "channel='" + channel + "', " +
        "currentEnvIndex=" + currentEnvIndex + ", " +
        "mtlGroup='" + mtlGroup + "', " +
        "versionName='" + versionName + "', " +
        "debuggable=" + debuggable
      );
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
    // Builds its own DataKeeper on the same store name rather than using the field, so it does not
    // depend on init having created one.
    return new DataKeeper(context, "app_config_common_liter").get(key, defaultUri);
  }

  public static boolean isDebuggable() {
    return debuggable;
  }

  public static boolean isOnlineEnv() {
    // The literal 0 is ONLINE_INDEX.
    return (currentEnvIndex == 0);
  }

  public static boolean isThisPDA() {
    // Returns false unconditionally.
    return false;
  }

  public static void setTtid(String ttid) {
    // The class name qualifies the assignment because the parameter shadows the static field.
    IOTAppConfig.ttid = ttid;
    WLog.i(TAG, "setTtid: " + ttid);
  }
}
