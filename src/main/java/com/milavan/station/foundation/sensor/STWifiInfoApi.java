/*
 * Gives the hybrid page Wi-Fi details: the connected network's SSID, BSSID and MAC from
 * NetworkUtil, a list of nearby networks plus the adapter state from the STWifiService singleton,
 * and an authorization string fetched by SensorHelper. The first two replies follow the pattern
 * used by the other station APIs, where an IPageTypeCheck service found through ARouter decides
 * whether the JSON is wrapped as {"success":"true","data":...}. On API 23 and later, nearby
 * networks are listed only once coarse location permission is held.
 */
package com.milavan.station.foundation.sensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;

/**
 * 对外提供Wifi相关的 H5 API
 */
@HBDomain(name = "station")
public class STWifiInfoApi implements HybridPlugin {

    private static final String TAG = "STWifiInfoApi";

    @HBMethod
    public void getConnectedWifi(HybridCall icnHbridContext) {

        try {
            Activity activity = icnHbridContext.getActivity();

            String wifiSSID = NetworkUtil.getrWifiSSID(activity);
            String wifiBSSID = NetworkUtil.getrWifiBSSID(activity);
            String wifiMAC = NetworkUtil.getWiFiMAC(activity);

            JSONObject jsonObject = new JSONObject();
            // Each value passes through ignoreColon, which strips any double quotes; a null value
            // stays null, and fastjson omits null entries when serializing by default.
            jsonObject.put("wifiSSID", ignoreColon(wifiSSID));
            jsonObject.put("wifiBSSID", ignoreColon(wifiBSSID));
            jsonObject.put("wifiMac", ignoreColon(wifiMAC));


            String jsonStr = jsonObject.toJSONString();

            IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
            if (pageTypeCheck != null) {
                if (pageTypeCheck.h5Request(activity)) {
                    JSONObject tempJSONObject = new JSONObject();
                    tempJSONObject.put("success", "true");
                    tempJSONObject.put("data", jsonObject);
                    jsonStr = tempJSONObject.toJSONString();
                }
            }

            Log.i(TAG, "wifi信息:"+jsonStr);
            icnHbridContext.onSuccessDirect(jsonStr);
        } catch (Exception exception) {
            exception.printStackTrace();
            icnHbridContext.onFailDirect("获取失败");
        }
    }

    @HBMethod
    public void getSurroundingWifi(HybridCall icnHbridContext) {

        Context context = icnHbridContext.getContext();

        // Below API 23 the list is fetched directly. On newer versions a missing grant triggers a
        // permission request, made only when the context is an Activity, and the call fails at
        // once without waiting for the user's answer, so the page must call again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED) {
            //未开启定位权限,请开启应用的定位权限
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        10002);
            }
            icnHbridContext.onFailDirect("未开启定位权限,请开启应用的定位权限");

        } else {
            JSONObject rsp = STWifiService.getInstance().getWifiListForJson();
            // The adapter state goes into the same object as the list, which lets the page tell an
            // empty list caused by disabled Wi-Fi apart from one with no networks in range.
            rsp.put("isWifiEnable", STWifiService.getInstance().isWifiEnable());


            String jsonStr = rsp.toJSONString();
            IPageTypeCheck pageTypeCheck = ARouter.getInstance().navigation(IPageTypeCheck.class);
            if (pageTypeCheck != null) {
                if (pageTypeCheck.h5Request(icnHbridContext.getActivity())) {
                    JSONObject tempJSONObject = new JSONObject();
                    tempJSONObject.put("success", "true");
                    tempJSONObject.put("data", rsp);
                    jsonStr = tempJSONObject.toJSONString();
                }
            }

            icnHbridContext.onSuccessDirect(jsonStr);
        }
    }

    @HBMethod
    public void getAuthInformation(HybridCall icnHbridContext) {
        Context context = icnHbridContext.getContext();

        SensorHelper.fetchAuthInformation(context, new Callback<String, Void>() {
            @Override
            public void success(String result) {
                // The auth string is passed through as-is; an error sends an empty message because
                // the callback's error type carries no value.
                icnHbridContext.onSuccess(result);
            }

            @Override
            public void error(Void error) {
                icnHbridContext.onFailDirect("");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * string中带“”的的字符忽略掉“”
     * 例如："CMCC-weixin"-->CMCC-weixin
     *
     * @param value 源string
     */
    private String ignoreColon(String value) {
        // Null and empty input are returned unchanged; otherwise every double quote anywhere is
        // removed, not only the outer pair, so a"b becomes ab.
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("\"")) {
                return value.replace("\"", "");
            }
        }
        return value;
    }
}
