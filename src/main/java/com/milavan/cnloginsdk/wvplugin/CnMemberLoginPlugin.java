/*
 * Bridges two calls from a WindVane web page into the login SDK. "ssoLogin" hands the page's
 * cnToken to ActivateAccount.loginByCnToken and then closes the hosting page. "getAppKey" answers
 * with the app key from CnLoginSession.
 */
package com.milavan.cnloginsdk.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CnLoginSession;

public class CnMemberLoginPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("ssoLogin".equals(action)) {
            if (params != null) {
                try {
                    // A missing cnToken or malformed params throws JSONException, which is only
                    // printed; the page is still closed, true is still returned, and the callback
                    // is never answered on this path.
                    String cnToken = new JSONObject(params).getString("cnToken");
                    ActivateAccount.loginByCnToken(cnToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (mContext != null && mContext instanceof WebViewActivity) {
                ((WebViewActivity)mContext).finish();
            }
            return true;
        } else if ("getAppKey".equals(action)) {
            WVResult wvResult = new WVResult("HY_SUCCESS");
            wvResult.addData("appKey", CnLoginSession.getInstance().getAppKey());
            callback.success(wvResult);
            return true;
        }
        return false;
    }
}
