/*
 * Holds one shared wrapper around the Mtop SDK instance and maps the app's environment index to an
 * Mtop environment mode. initialize must run before instance(), which otherwise returns null. The
 * wrapper keeps the Mtop object only if the SDK already reports itself initialized at
 * construction, so getMtop can return null.
 */
package com.milavan.cabinet.iot.initialize;

import android.content.Context;

import com.milavan.cabinet.iot.config.IOTAppConfig;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

import app.util.LogUtil;

public class MTopHelper {
    private static final String TAG = "MTopHelper";
    private static MTopHelper instance;
    private Mtop mtop;

    private MTopHelper(Context context) {
        if (Mtop.instance(context).checkMtopSDKInit()) {
            LogUtil.log(TAG, "Mtop has init");
            mtop = Mtop.instance(context);
        }
    }

    /**
     * 根据当前环境返回EnvModeEnum
     */
    public static EnvModeEnum getMtopEnvMode() {
        int type = IOTAppConfig.getCurrentEnvIndex();
        // Index 0 maps to ONLINE, 1 to PREPARE and 2 to TEST; any other value, such as 5 or -1,
        // falls back to ONLINE.
        switch (type) {
            case 0:
                return EnvModeEnum.ONLINE;
            case 1:
                return EnvModeEnum.PREPARE;
            case 2:
                return EnvModeEnum.TEST;
            default:
                return EnvModeEnum.ONLINE;
        }
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new MTopHelper(context);
        }
    }

    public static MTopHelper instance() {
        return instance;
    }

    public static boolean isMtopInit(Context context) {
        return Mtop.instance(context).checkMtopSDKInit();
    }

    public Mtop getMtop() {
        return mtop;
    }
}
