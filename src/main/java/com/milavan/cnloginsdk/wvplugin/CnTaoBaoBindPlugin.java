/*
 * Receives binding and OAuth results from a WindVane page. "bindFinish" turns the page's outcome
 * into a local bind-success or bind-failed broadcast and may close the page. "getAuthCode" runs
 * OauthService from the hosting WebViewActivity and returns any auth code it produces.
 */
package com.milavan.cnloginsdk.wvplugin;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CnTaoBaoBindPlugin extends WVApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        if ("bindFinish".equals(action)) {
            String errorMsg = "";
            boolean authResult = false;
            boolean closePage = false;
            if (params != null) {
                try {
                    JSONObject paramJsonObject = new JSONObject(params);
                    // Fields are read in this order, and getBoolean and getString throw when a key
                    // is missing, so a missing authResult leaves all three at their defaults and
                    // the bind is broadcast as failed with an empty errorMsg.
                    authResult = paramJsonObject.getBoolean("authResult");
                    errorMsg = paramJsonObject.getString("errorMsg");
                    closePage = paramJsonObject.getBoolean("closePage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (authResult) {
                // A success broadcast carries no extras; the page closes only when closePage is
                // true and the context is a WebViewActivity.
                Intent hookIntent = new Intent(CNLoginAction.CN_NOTIFY_TAOBAO_BIND_SUCCESS.name());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(hookIntent);
                if (closePage) {
                    if (mContext != null && mContext instanceof WebViewActivity) {
                        ((WebViewActivity)mContext).finish();
                    }
                }
            } else {
                // A failure never closes the page and passes errorMsg as an extra, which is empty
                // when params were null or could not be parsed.
                Intent hookIntent = new Intent(CNLoginAction.CN_NOTIFY_TAOBAO_BIND_FAILED.name());
                if (errorMsg != null) {
                    hookIntent.putExtra("errorMsg", errorMsg);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(hookIntent);
            }
            return true;
        } else if ("getAuthCode".equals(action)) {
            if (mContext != null && mContext instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity) mContext;
                AliMemberSDK.getService(OauthService.class).oauth(webViewActivity, "taobao", new OauthCallback() {
                    @Override
                    public void onSuccess(String requestCode, Map resultData) {
                        // Only a String authCode is forwarded; a code of any other type, or no
                        // code, resolves as success with no data.
                        Object authCodeObject = resultData.get("authCode");
                        if (authCodeObject instanceof String) {
                            WVResult backData = new WVResult("HY_SUCCESS");
                            backData.addData("authCode", authCodeObject);
                            callback.success(backData);
                        } else {
                            WVResult backData = new WVResult("HY_SUCCESS");
                            callback.success(backData);
                        }

                    }


                    @Override
                    public void onFail(String requestCode, int errCode, String error) {
                        // OAuth failure resolves the same way as a missing code: HY_SUCCESS with
                        // no data.
                        WVResult backData = new WVResult("HY_SUCCESS");
                        callback.success(backData);
                    }

                });
            } else {
                // With no WebViewActivity, OAuth never runs and the page gets an empty success at
                // once.
                WVResult backData = new WVResult("HY_SUCCESS");
                callback.success(backData);
            }

            // getAuthCode returns true in every branch; the OAuth answer arrives later through its
            // callbacks.
            return true;
        }
        return false;
    }
}
