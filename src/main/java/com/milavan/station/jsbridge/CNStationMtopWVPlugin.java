/*
 * Adds one query to the Mtop web bridge plugin, answered under either of two action names. The
 * page gets success only when params name the account site "milavan" and the global
 * ApiNameUtils.accountSiteEnabled flag is set; otherwise it gets error. Every other action goes to
 * the parent plugin unchanged.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mtop.wvplugin.MtopWVPlugin;

import app.util.ApiNameUtils;

public class CNStationMtopWVPlugin extends MtopWVPlugin {
    public static final String TAG = "MtopWVPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("isSupportAccountSite".equals(action) || "isSupportSiteAccount".equals(action)) {
            if (callbackContext != null) {
                JSONObject obj = JSON.parseObject(params);

                if (obj.containsKey("accountSite") && "milavan".equals(obj.getString("accountSite"))
                        && ApiNameUtils.accountSiteEnabled) {
                    callbackContext.success();
                } else {
                    callbackContext.error();
                }
            }
            // Returns true even when callbackContext is null, so the query counts as handled
            // without any reply.
            return true;
        }

        return super.execute(action, params, callbackContext);
    }
}
