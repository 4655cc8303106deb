package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.taobao.accs.ACCSManager;

import java.nio.charset.Charset;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds the logged-in courier to the ACCS push channel and hands every pushed message to the
 * registered listeners; tells the host app (IAppMessager) when the courier is logged out or kicked.
 */
public class ACCSPushManager {
    private static final String TAG = "ACCSPushManager";

    /** The intent the app's IAppMessager receives; the message JSON is under KEY_MSG. */
    public static final String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public static final String KEY_MSG = "push_msg";
    public static final int LOGOUT_BY_USER_SURE = 1;
    public static final int LOGOUT_KICK_BY_OTHER = 2;

    private static Context context;
    private static final CopyOnWriteArrayList<IACCSListener> listeners = new CopyOnWriteArrayList<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void login(Session session, User user) {
        if (context == null || session == null || TextUtils.isEmpty(session.getCnUserID())) {
            return;
        }
        Log.i(TAG, "ACCS bind user: " + session.getCnUserID());
        ACCSManager.bindUser(context, session.getCnUserID());
    }

    public static void logout() {
        if (context != null) {
            ACCSManager.unbindUser(context);
        }
    }

    public static void registerListener(IACCSListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(IACCSListener listener) {
        listeners.remove(listener);
    }

    /** Hands a pushed payload (UTF-8 JSON text) to every listener; one listener's failure does not stop the rest. */
    public static void dispatchMessage(byte[] data, String userId) {
        String message = new String(data, Charset.forName("UTF-8"));
        for (IACCSListener listener : listeners) {
            try {
                listener.onData(message, userId);
            } catch (Exception e) {
                Log.e(TAG, "push listener failed: " + e);
            }
        }
    }

    /** The logout message the app gets: alert text, messageType 10000 and the LOGOUT_* type. */
    public static String getLogoutMsg(int type) {
        String res = null;
        if (type == LOGOUT_KICK_BY_OTHER) {
            res = "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        } else if (type == LOGOUT_BY_USER_SURE) {
            res = "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        }
        return res;
    }

    /** Logs the courier out of push and tells the app why (a LOGOUT_* type). */
    public static void logoutAndSendToApp(int type) {
        logout();
        sendToApp(getLogoutMsg(type));
    }

    /** The courier was logged in elsewhere: log out of push and hand the kick message to the app. */
    public static void kickUserSendToApp(KickedMsg kickedMsg) {
        logout();
        sendToApp(kickedMsg == null ? getLogoutMsg(LOGOUT_KICK_BY_OTHER) : JSON.toJSONString(kickedMsg));
    }

    /** Clears the courier's account in the SDK and tells the app the user must log in again. */
    public static void clearUserSendToApp() {
        logout();
        CourierSDK.instance().accountService().logout();
        sendToApp(getLogoutMsg(LOGOUT_BY_USER_SURE));
    }

    private static void sendToApp(String msg) {
        IAppMessager appMessager = CourierSDK.instance().getAppMessager();
        if (appMessager != null && msg != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG, msg);
            appMessager.onReceive(context, intent);
        }
    }
}
