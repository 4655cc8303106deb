// Stand-in for the Havana SNS login (sign-in through another platform's app: Taobao, Alipay...).
// No such platform is reachable here: a sign-in is reported as failed through the Havana login
// broadcast, as a refused platform login is.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SNSAuth {
    private static final String TAG = "login.SNSAuth";
    private static final Map<SNSPlatform, SNSConfig> configs = new ConcurrentHashMap<>();

    public static void init(SNSConfig config) {
        if (config != null && config.platform != null) {
            configs.put(config.platform, config);
        }
    }

    public static void init(SNSPlatform platform, String appId, String appSecret, String redirectUrl) {
        SNSConfig config = new SNSConfig();
        config.platform = platform;
        config.app_id = appId;
        config.appsecret = appSecret;
        config.redirectUrl = redirectUrl;
        init(config);
    }

    public static void signIn(SNSPlatform platform, Activity activity) {
        signIn(platform, activity, null);
    }

    public static void signIn(SNSPlatform platform, Activity activity, Map<String, String> extra) {
        Log.w(TAG, "sign-in through " + platform + " is not served");
        if (activity != null) {
            LoginBroadcastHelper.sendBroadcast(activity, LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    public static void onActivityResult(SNSPlatform platform, int requestCode, int resultCode, Intent data) {
    }
}
