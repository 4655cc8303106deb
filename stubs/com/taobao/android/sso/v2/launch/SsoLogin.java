// Stand-in for the Havana SSO v2 SDK's entry point. No other app hands this app an SSO login and no
// Alipay auth service stands behind it: a result intent always ends in the listener's failure with
// "SSO not available", an Alipay auth callback in alipayAuthFailure.
package com.taobao.android.sso.v2.launch;

import android.content.Intent;
import android.net.Uri;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;

public class SsoLogin {
    private static ISsoRemoteParam ssoRemoteParam;

    public static void setSsoRemoteParam(ISsoRemoteParam param) {
        ssoRemoteParam = param;
    }

    public static ISsoRemoteParam getSsoRemoteParam() {
        return ssoRemoteParam;
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (listener != null) {
            listener.onFail(new SSOException(SSOException.SSO_NOT_AVAILABLE, "SSO not available"));
        }
    }

    /** An Alipay auth callback comes back with a result_code parameter on its URI. */
    public static boolean isAlipayAuthCallBack(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return data != null && data.isHierarchical() && data.getQueryParameter("result_code") != null;
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        if (handler != null) {
            handler.alipayAuthFailure();
        }
    }
}
