/*
 * Holds the single MTOP client. initialize creates it once from a Context, taking app key index,
 * version and ttid from IOTAppConfig, switching the SDK environment when not online and turning
 * SDK logging off. instance() then hands it to the HTTP helpers and returns null until initialize
 * has run.
 */
package com.milavan.wenger_base.network;

import android.content.Context;

import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.MtopSetting;

public class MTopHelper {

  public static final String TAG = "MTopHelper";
  private static MTopHelper instance;
  private mtopsdk.mtop.intf.Mtop mtop;

  private MTopHelper(Context context) {
    MtopSetting.setAppKeyIndex(0, 2);
    MtopSetting.setAppVersion(IOTAppConfig.getVersionName());
    mtop = mtopsdk.mtop.intf.Mtop.instance(context, IOTAppConfig.getTtid());
    SDKUtils.registerTtid(IOTAppConfig.getTtid());

    // The environment is read only during construction, so a later change to IOTAppConfig's
    // current environment does not affect an existing instance.
    if (!IOTAppConfig.isOnlineEnv()) {
      mtop.switchEnvMode(getMtopEnvMode());
    }
    WLog.d(TAG, "MTOP envMode: " + getMtopEnvMode());
    TBSdkLog.setLogEnable(TBSdkLog.LogEnable.NoneEnable); // 关闭sdk日志打印
    TBSdkLog.setPrintLog(false);                          // 关闭TBSdkLog，防止SDK内部log打印到output
    mtop.logSwitch(false);                                // 关闭Mtop的api日志
  }

  public static EnvModeEnum getMtopEnvMode() {
    EnvModeEnum envMode;
    int envIndex = IOTAppConfig.getCurrentEnvIndex();
    // Uses the same 0, 1 and 2 indices that ChangeEnvPanelActivity saves; any unknown value falls
    // back to ONLINE.
    switch (envIndex) {
      case 1:
        envMode = EnvModeEnum.PREPARE;
        break;
      case 2:
        envMode = EnvModeEnum.TEST;
        break;
      case 0:
      default:
        envMode = EnvModeEnum.ONLINE;
        break;
    }
    return envMode;
  }

  public static synchronized void initialize(Context context) {
    // Later calls are ignored, so only the first Context and configuration take effect.
    if (instance == null) {
      instance = new MTopHelper(context);
    }
  }

  public static MTopHelper instance() {
    return instance;
  }

  public mtopsdk.mtop.intf.Mtop getMtop() {
    return mtop;
  }
}
