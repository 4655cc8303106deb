// Stand-in for the Havana SDK's Taobao/Alipay SSO login. No SSO or Alipay auth service stands
// behind this app: each login ends as a failed login (NOTIFY_LOGIN_FAILED and the
// com.ali.user.sdk.login.FAIL result broadcast).
package com.taobao.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;

public class TBSsoLogin {
    private static LoginParam traceParam;

    public static void setTraceParam(LoginParam param) {
        traceParam = param;
    }

    public static void login(Activity activity, Bundle ssoData, ISsoRemoteParam remoteParam) {
        fail();
    }

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        fail();
    }

    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
        fail();
    }

    private static void fail() {
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        Intent intent = new Intent("com.ali.user.sdk.login.FAIL");
        intent.putExtra("message", "SSO not available");
        BroadCastHelper.sendLocalBroadCast(intent);
    }
}
