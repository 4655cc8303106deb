package com.milavan.cnloginsdk.exception;

import android.content.Context;
import android.content.Intent;

import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

import org.json.JSONObject;

import app.util.CnLoginSession;

/**
 * A login refused because the account is not activated yet (201016): the activation page the
 * server names ("url") opens; once it is done the page hands back a token (CnMemberLoginPlugin
 * "ssoLogin") that signs the account in.
 */
public class ActivateAccount {

    public static void handle(JSONObject data) {
        Context context = CnLoginSession.getInstance().getContext();
        String url = data == null ? null : data.optString("url", null);
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_PARAM, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loginByCnToken(String cnToken) {
        Context context = CnLoginSession.getInstance().getContext();
        MtopCNRequest.doSsoLogin(context, cnToken, CnLoginSession.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                CnLoginSession.getInstance().setCnLoginInfo(data);
                SdkConfig.notifyLoginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                SdkConfig.notifyLoginFail(errorCode, errorMessage);
            }
        });
    }
}
