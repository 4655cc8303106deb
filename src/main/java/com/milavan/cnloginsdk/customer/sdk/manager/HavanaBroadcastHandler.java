/*
 * Listens for Havana login broadcasts and maps each one onto the SDK's own session handling. A
 * cancel clears LoginManager's in-progress flag, a logout clears only the local session, a
 * password change ends both sessions, and login or mobile-change successes are forwarded to
 * UserSessionManager. The receiver is registered once, when the eager singleton is built. That
 * registration reads the app provider from CnmcConfig, so CnmcConfig must be configured before
 * this class is first loaded.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import app.util.UserSessionManager;

public class HavanaBroadcastHandler {
    private static HavanaBroadcastHandler broadcastHandler = new HavanaBroadcastHandler();
    private static final String LOGIN_TYPE = "loginType";
    private static final String AUTO_LOGIN = "autoLogin";

    HavanaBroadcastHandler() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(context, intent);
            }
        };
        // Registering on the application context keeps the receiver from being tied to any one
        // Activity's lifetime.
        Context context = CnmcConfig.getConfigInfo().getAppProvider().getContext().getApplicationContext();
        LoginBroadcastHelper.registerLoginReceiver(context, broadcastReceiver);
    }

    /**
     * Copies the bundle extras into a plain map for JSON logging and skips null-valued keys. A
     * null bundle gives an empty map, so the log line still ends in bundle:{}.
     */
    private Map getBundleInfo(Bundle bundle) {
        Map params = new HashMap();
        if (bundle == null) {
            return params;
        }
        for (String key : bundle.keySet()) {
            if (bundle.get(key) == null) {
                continue;
            }
            params.put(key, bundle.get(key));
        }
        return params;
    }

    public static HavanaBroadcastHandler getInstance() {
        return broadcastHandler;
    }

    private void handleBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String actionString = intent.getAction();
        // valueOf needs the action string to match a LoginAction constant name exactly.
        LoginAction loginAction = LoginAction.valueOf(actionString);
        Bundle bundle = intent.getExtras();
        StringBuilder builder = new StringBuilder();
        builder.append("broadcast|login|Action:").append(actionString).append("|bundle:").append(JSON.toJSONString(getBundleInfo(bundle)));
        TLog.loge("cnm_module", "cnm_login", "broadcast|login|Action:" + actionString + "|bundle:" + JSON.toJSONString(getBundleInfo(bundle)));
        // Actions with no case below are only logged.
        switch (loginAction) {
            case NOTIFY_LOGIN_CANCEL:
                // 登录取消了
                LoginManager.getInstance().resetIsLogin();
                UserSessionManager.getInstance().notifyLoginCancel();
                break;
            case NOTIFY_LOGOUT:
                // 用户被退出登陆
                LogoutManager.logoutWithNoLogoutHavana(null);
                break;
            case NOTIFY_USER_LOGIN:
                // 用户登陆成功
                UserSessionManager.getInstance().notifyUserLogin();
                break;
            case NOTIFY_CHANGE_MOBILE_SUCCESS:
                // 用户绑定手机成功
                UserSessionManager.getInstance().notifyChangeMobileSuccess();
                break;
            case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                // 修改密码后需要退出登陆
                LogoutManager.logout(context);
                TLog.loge("cnm_module", "cnm_logout", "LogoutManager|logout");
                break;
        }
    }
}
