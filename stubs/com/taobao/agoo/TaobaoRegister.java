/*
 * Stand-in for the Agoo push SDK's registration. Settings are kept; registration needs the push
 * server, which is not here, so it always reports failure.
 */
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static final String ERROR_NO_SERVER = "ACCS_NOT_CONNECTED";

    private static int sEnv;
    private static String sMsgReceiveService;
    private static String sAccsConfigTag;

    public static void setEnv(Context context, int env) {
        sEnv = env;
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
        sMsgReceiveService = serviceClassName;
    }

    public static String getAgooMsgReceiveService() {
        return sMsgReceiveService;
    }

    public static void setAccsConfigTag(Context context, String tag) {
        sAccsConfigTag = tag;
    }

    public static void removeAlias(Context context, ICallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, "push server unavailable");
        }
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, IRegister callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, "push server unavailable");
        }
    }
}
