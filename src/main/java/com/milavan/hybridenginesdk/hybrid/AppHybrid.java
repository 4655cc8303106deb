/*
 * Answers getAppInfo with one JSON object of app identity: version name and code, package name,
 * display name, and the app key and app ID from AppEnvironment2.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.AppEnvironment2;
import app.util.AppUtils;
import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class AppHybrid implements HybridPlugin {

    public static class AppParams implements Serializable{
        public String appId;
    }

    @HBMethod
    public void getAppInfo(HybridCall context){
        JSONObject resultJson = new JSONObject();
        // appVersion and appVersionName both read getVersionName, so they always hold the same
        // string.
        resultJson.put("appVersion", AppUtils.getVersionName());
        resultJson.put("appVersionCode", AppUtils.getVersionCode());
        resultJson.put("appVersionName", AppUtils.getVersionName());
        resultJson.put("appPackageName", AppUtils.getPackageName());
        resultJson.put("appName", AppUtils.getAppName());
        resultJson.put("appKey", AppEnvironment2.getInstance().getAppKey());
        resultJson.put("appId", AppEnvironment2.getInstance().getAppId());
        // Nothing here catches exceptions, so a failing lookup propagates out of the method rather
        // than becoming onFail.
        context.onSuccessDirect(resultJson.toJSONString());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
