/*
 * WindVane plugin that handles bridge actions ending in "invoke". It reads domain, method and
 * params from the JSON argument and passes a new context, bound to the callback, to ApiChecker.
 * Every context it creates is kept until the plugin is destroyed.
 */
package com.milavan.hybridenginesdk;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import app.util.ApiChecker;

public class CNHWVModule extends WVApiPlugin {

    private static final String INVOKE = "invoke";

    private ArrayList<CNHWVContext> contextArrayList = new ArrayList<>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning false tells WindVane the action was not handled; this happens for other
        // actions and for an empty method.
        if (action.endsWith(INVOKE)) {

            JSONObject jsonObject = JSON.parseObject(params);
            String domain = jsonObject.getString("domain");
            String method = jsonObject.getString("method");
            String param = jsonObject.getString("params");

            if (TextUtils.isEmpty(method)) {
                return false;
            }
            // Calls from this entry point are always marked as not synchronous.
            CNHWVContext hybridContext = new CNHWVContext(mContext, domain, method, param, false);
            // Contexts stay referenced from this list until onDestroy clears it.
            contextArrayList.add(hybridContext);

            // The callback is attached before the check, so a result produced during the check can
            // reach the page.
            hybridContext.setWVCallBackContext(callbackContext);
            ApiChecker.check(hybridContext);

            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        contextArrayList.clear();
        super.onDestroy();
    }
}
