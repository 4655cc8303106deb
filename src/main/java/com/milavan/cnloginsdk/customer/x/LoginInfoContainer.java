package com.milavan.cnloginsdk.customer.x;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.x.config.Config;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

/**
 * Holds the member session. saveSessionInfo keeps it in memory and in the app's preferences, so
 * the next start loads it again (loadLocalSessionInfo); the temporary cache holds a session only
 * while login post handlers run and is never stored.
 */
public class LoginInfoContainer {
    private static final String PREFS_NAME = "cnm_login_info";
    private static final String KEY_SESSION = "sessionInfo";

    private static volatile SessionInfo sessionInfo;
    private static volatile SessionInfo temporarySessionInfo;

    /**
     * The temporary session while one is set, else the saved one.
     */
    public static SessionInfo getSessionInfo() {
        SessionInfo temporary = temporarySessionInfo;
        return temporary != null ? temporary : sessionInfo;
    }

    public static String getRefreshToken() {
        SessionInfo info = getSessionInfo();
        return info == null ? null : info.getRefreshToken();
    }

    public static void loadLocalSessionInfo() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        String json = prefs.getString(KEY_SESSION, null);
        if (json == null || json.length() == 0) {
            sessionInfo = null;
            return;
        }
        try {
            sessionInfo = JSON.parseObject(json, SessionInfo.class);
        } catch (Exception e) {
            sessionInfo = null;
        }
    }

    public static void saveSessionInfo(SessionInfo info) {
        sessionInfo = info;
        temporarySessionInfo = null;
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        if (info == null) {
            prefs.edit().remove(KEY_SESSION).commit();
        } else {
            prefs.edit().putString(KEY_SESSION, JSON.toJSONString(info)).commit();
        }
    }

    public static void updateLoginInfoInCacheTemporary(SessionInfo info) {
        temporarySessionInfo = info;
    }

    public static void clearLoginInfo() {
        saveSessionInfo(null);
    }

    private static SharedPreferences getPreferences() {
        Context context = Config.context;
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
