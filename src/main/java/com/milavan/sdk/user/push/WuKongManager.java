/*
 * Holds the app's single link to the Wukong auth and push services. initialize must run before
 * instance() returns anything. The private constructor creates the push listener, initializes
 * AuthService and registers the listener with WKManager. login registers a local receiver for the
 * auth LOGIN, LOGOUT and KICKOUT actions and then signs in with values taken from the session.
 * Logouts, whether from a kick-out broadcast or from a push message, reach the app as an intent
 * passed to the messenger held by CourierSDK.
 */
package com.milavan.sdk.user.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;

public class WuKongManager {
    private static final String TAG = "WuKongManager";
    private Context context;
    /**
     * Set only by initialize; later calls keep the first instance and the context it was built
     * with.
     */
    private static WuKongManager instance;
    private BroadcastReceiver broadcastReceiver;
    public CnWkPushListener wkPushListener;
    public static final String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public static final String KEY_MSG = "push_msg";
    public static final int LOGOUT_KICK_BY_PHONE_BIND = 0;
    public static final int LOGOUT_BY_USER_SURE = 1;
    public static final int LOGOUT_KICK_BY_OTHER = 2;

    public static void initialize(Context context) {
        if (instance == null)
            instance = new WuKongManager(context);
    }

    public static WuKongManager instance() {
        return instance;
    }

    private WuKongManager(Context context) {
        this.context = context;
        if (wkPushListener == null) {
            wkPushListener = new CnWkPushListener(context);
        }
        //初始化
        AuthService.getInstance().init(context);
        WKManager.unregisterListener(wkPushListener);
        WKManager.registerListener(wkPushListener);
    }

    public void login(Session session) {
        Log.i(TAG, "悟空登录： login  session" + session.toString());
        rigistForAuth();
        ALoginParam param = new ALoginParam();
        param.domain = "guoguo";
        param.nonce = session.getNonce();
        // Long.parseLong throws NumberFormatException when the user id or timestamp is not a
        // decimal number, before any auth request is sent; the receiver has already been
        // registered by then.
        param.openId = Long.parseLong(session.getCnUserID());
        param.signature = session.getSignature();
        param.timestamp = Long.parseLong(session.getTimestamp());

        // The callbacks only log; login and logout state is handled through the broadcasts set up
        // in rigistForAuth.
        AuthService.getInstance().login(param, new Callback<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo authInfo) {
                Log.i(TAG, "onSuccess" + authInfo.getOpenId() + " " + authInfo.getStatus());
            }

            @Override
            public void onException(String s, String s1) {
                Log.e(TAG, "onException" + s + " s " + s1 + " s1 ");
            }

            @Override
            public void onProgress(AuthInfo authInfo, int i) {
                Log.d(TAG, "onProgress" + i);
            }
        });
    }

    /**
     * The receiver is created once. On later logins the existing receiver is unregistered first,
     * with any exception caught and printed, and then registered again, so repeated logins leave
     * one registration.
     */
    private void rigistForAuth() {
        final LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(context);
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if ("com.alibaba.wukong.auth.LOGIN".equals(act)) {
                        Log.i(TAG, "悟空 ------------------> 登录成功");
                    } else if ("com.alibaba.wukong.auth.LOGOUT".equals(act)) {
                        Log.i(TAG, "悟空 ------------------> 退出登录");
                        // LOGOUT and KICKOUT unregister the receiver itself, and the next login
                        // registers it again.
                        broadcast.unregisterReceiver(this);
                    } else if ("com.alibaba.wukong.auth.KICKOUT".equals(act)) {
                        Log.i(TAG, "悟空 ------------------> 被踢断线");
                        broadcast.unregisterReceiver(this);
                        // A kick-out reaches the app as a logout of type LOGOUT_KICK_BY_OTHER,
                        // built by getLogoutMsg.
                        logoutAndSendToApp(LOGOUT_KICK_BY_OTHER);
                    }
                }
            };
        } else {
            try {
                broadcast.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wukong.auth.LOGIN");
        filter.addAction("com.alibaba.wukong.auth.LOGOUT");
        filter.addAction("com.alibaba.wukong.auth.KICKOUT");
        broadcast.registerReceiver(broadcastReceiver, filter);
    }

    public void logoutAndSendToApp(int type) {
        logoutAndSendToApp(getLogoutMsg(type));
    }

    /**
     * Wraps the message in an ACTION_BROAD_PUSH intent under KEY_MSG and hands it straight to the
     * app messenger rather than broadcasting it. When CourierSDK has no messenger, the message is
     * dropped.
     */
    public void logoutAndSendToApp(String msg) {
        IAppMessager appMessager = CourierSDK.instance().getAppMessager();

        if (appMessager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG, msg);
            appMessager.onReceive(context, intent);
        }

    }

    /**
     * Builds the JSON given to the app; for example type 2 gives the other-device alert text,
     * messageType "10000" and logoutType 2. A type with no branch, such as
     * LOGOUT_KICK_BY_PHONE_BIND (0), returns null, and that null is passed on as the intent extra.
     */
    public static String getLogoutMsg(int type) {
        String res = null;
        if (type == LOGOUT_KICK_BY_OTHER) {
            res = "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        } else if (type == LOGOUT_BY_USER_SURE) {
            res = "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        }
        return res;
    }

}
