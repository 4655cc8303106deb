/*
 * Gives Weex pages the device location and a location-permission check. getLocation reads a cache
 * expiration from JSON, then asks CNWXFeaturesModuleUtil.isLocation to locate, and an anonymous
 * listener turns success, failure or timeout into a reply on callback. isLocationEnable answers at
 * once with the permission state.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.milavan.android.cnweexsdk.util.CNWXLocationErrorMessage;
import com.milavan.station.common_business.model.CNGeoLocation2D;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class CNWXLocationModule extends WXModule {

    @WXModuleAnno
    public void getLocation(String params, String errorCallback, final String callback) {
        int cacheTimeExpiration;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            // getInteger returns an Integer, so a missing key throws on unboxing and lands in the
            // catch.
            cacheTimeExpiration = jsonObject.getInteger("cacheTimeExpiration");
            // Only read to validate the request; a missing value falls back to the default expiration
            jsonObject.getInteger("accuracy").intValue();
            jsonObject.getBoolean("assignAccuracy").booleanValue();
        } catch (Exception error) {
            // Any exception in the block replaces the whole read with 600, even a
            // cacheTimeExpiration read before it; for example {"cacheTimeExpiration": 60} without
            // "accuracy" still ends up with 600.
            cacheTimeExpiration = 600;
        }
        // callback is both passed to the util and captured by the listener, and each listener
        // method replies on that same id.
        CNWXFeaturesModuleUtil.isLocation(mWXSDKInstance.getContext(), cacheTimeExpiration, callback, new CNWXFeaturesModuleUtil.ILocationResultListener() {
            @Override
            public void onLocateSuccess(CNGeoLocation2D cnGeoLocation2D) {
                Map<String, Object> resultMap = new HashMap<>();
                // Success data is {"latitude", "longitude", "succeed": true}, read from the
                // CNGeoLocation2D fields.
                resultMap.put("latitude", cnGeoLocation2D.latitude);
                resultMap.put("longitude", cnGeoLocation2D.longitude);
                resultMap.put("succeed", true);
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, resultMap, null, true, null));
            }

            @Override
            public void onLocateFail(CNWXLocationErrorMessage locationErrorMessage) {
                // Failure and timeout send the same shape: no data, flag false, and the error
                // message object as the last argument.
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, locationErrorMessage));
            }

            @Override
            public void onLocateTimeout(CNWXLocationErrorMessage locationErrorMessage) {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, locationErrorMessage));
            }
        });
    }

    @WXModuleAnno
    public void isLocationEnable(String params, String callback) {
        boolean isEnable = CNWXFeaturesModuleUtil.isLocationPermission(mWXSDKInstance.getContext());
        Map<String, Object> resultMap = new HashMap<>();
        // The reply is {"enable": isEnable} with the flag true whether or not permission is
        // granted.
        resultMap.put("enable", isEnable);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, resultMap, null, true, null));
    }

}
