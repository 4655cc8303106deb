/*
 * Reports nearby Wi-Fi networks to a hybrid page. pullWifiList turns WifiUtils scan results into
 * JSON. getSurroundingWifi first requires coarse location permission on API 23 and up.
 * getWifiBaseInfo adds the Wi-Fi-enabled flag and does not check the permission itself.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import java.util.List;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.WifiUtils;

@HBDomain
public class WifiHybrid implements HybridPlugin {

    /**
     * Request code sent with the coarse location permission request.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 10002;

    private JSONObject pullWifiList(Context context) {
        JSONObject jsonObject = new JSONObject();
        List<ScanResult> list = WifiUtils.scanWifiList(context);
        // With no results the object stays empty and has no wifiList key, rather than holding an
        // empty array.
        if (list.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (ScanResult scanResult : list) {
                JSONObject item = new JSONObject();
                // Each network keeps only its signal level, BSSID, SSID and frequency.
                item.put("level", scanResult.level);
                item.put("bssid", scanResult.BSSID);
                item.put("ssid", scanResult.SSID);
                item.put("frequency", scanResult.frequency);
                jsonArray.add(item);
            }
            jsonObject.put("wifiList", jsonArray);
        }
        return jsonObject;
    }

    @HBMethod
    public void getSurroundingWifi(HybridCall call) {
        Context context = call.getContext();
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            // The permission dialog can only be started from an Activity, so any other context
            // requests nothing. Either way this call fails at once, and the page must call again
            // after the user answers.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
            call.onFail(-1, "no location permission");
        } else {
            JSONObject jsonObject = pullWifiList(call.getContext());
            call.onSuccessDirect(jsonObject.toJSONString());
        }
    }


    /**
     * 获取手机wifi信息
     *
     * @param call
     */
    @HBMethod
    public void getWifiBaseInfo(HybridCall call) {

        try {
            boolean isWifiEnabled = WifiUtils.isWifiEnabled(call.getContext());

            JSONObject jsonObject = pullWifiList(call.getContext());

            JSONObject dataObject = new JSONObject();
            dataObject.put("isWifiEnabled", isWifiEnabled);
            // The list object is nested here, so the array sits at wifiList.wifiList in the reply.
            dataObject.put("wifiList", jsonObject);
            call.onSuccessDirect(dataObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "wifi error!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult:" + requestCode);
    }
}
