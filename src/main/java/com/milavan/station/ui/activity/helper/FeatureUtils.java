/*
 * Builds JSON device snapshots and hands them to a listener as a string. fetchAuthInformation
 * combines a UMID token with account, device, network and location details, and fetchFeature
 * collects GPS, Wi-Fi and surrounding Wi-Fi data. If building a full payload throws, each method
 * falls back to a location-only JSON. If the fallback throws too, the listener receives an empty
 * string.
 */
package com.milavan.station.ui.activity.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.utils.GetUMIDTokenUtil;

import java.util.HashMap;

import app.util.AccountManager;

public class FeatureUtils {

    public interface OnFeatureFetchedListener{
        void onFetched(String fetureInfo);
    }

    public interface OnAuthInformationFetchedListener{
        void onFetched(String authInfo);
    }

    /**
     * The location is read before the token request, so the coordinates are the ones current at
     * call time rather than when the token arrives.
     */
    public static void fetchAuthInformation(Context context, OnAuthInformationFetchedListener listener){
        try {
            AMapLocation location = STGpsService.getInstance().getLoc();
            JSONObject jsonObject = new JSONObject();
            GetUMIDTokenUtil util = new GetUMIDTokenUtil(context,
                    MilavanRuntime.getInstance().getApplication());
            util.setGetTokenCallback(s -> {
                // An empty token ends the callback without calling the listener, so the caller
                // hears nothing for that request.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                jsonObject.put("umIdToken", s);
                jsonObject.put("deviceId", MilavanRuntime.getInstance().getDeviceToken());
                jsonObject.put("utdId", MilavanRuntime.getInstance().getUtdid());
                jsonObject.put("operateTime", System.currentTimeMillis());
                jsonObject.put("osVersion", "android: " + Build.VERSION.SDK_INT);
                jsonObject.put("cnAccountId", AccountManager.getCnAccountId());
                jsonObject.put("userName", MilavanRuntime.getInstance().getUserName());
                jsonObject.put("userType", MilavanRuntime.getInstance().getLoginType(context));
                jsonObject.put("loginIp", getLocalIpAddress(context));
                // Latitude and longitude are added only when a location fix exists; otherwise the
                // JSON has no coordinate keys.
                if(location != null) {
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("longitude", location.getLongitude());
                }
                jsonObject.put("wifiMac", NetworkUtil.getWiFiMAC(context));
                if(listener != null){
                    listener.onFetched(jsonObject.toJSONString());
                }
            });
            util.execute();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject();
                AMapLocation location = STGpsService.getInstance().getLoc();
                if(location != null) {
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("longitude", location.getLongitude());
                }
                if(listener != null){
                    listener.onFetched(jsonObject.toJSONString());
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put("exception", e.getMessage());
                MilavanStatistics.ctrlClick("Page_CnStationFeature_Feature_Fetch", properties);
            } catch (Exception e1) {
                e1.printStackTrace();
                if(listener != null){
                    listener.onFetched("");
                }
            }
        }
    }

    /**
     * The listener is called synchronously, with the full payload, with a gps-only payload on
     * failure, or with an empty string if even that fails.
     */
    public static void fetchFeature(Context context, OnFeatureFetchedListener listener) {
        JSONObject feature;
        try {
            JSONObject surroundingWifis = STWifiService.getInstance().getWifiListForJson();
            AMapLocation location = STGpsService.getInstance().getLoc();
            JSONObject gps = new JSONObject();
            if (location != null) {
                gps.put("latitude", location.getLatitude());
                gps.put("longitude", location.getLongitude());
            }

            JSONObject wifi = new JSONObject();
            wifi.put("deviceWifiMac", NetworkUtil.getWiFiMAC(context));
            wifi.put("wifiBSSID", NetworkUtil.getrWifiBSSID(context));
            wifi.put("wifiSSID", NetworkUtil.getrWifiSSID(context));

            // The Wi-Fi switch lookup has its own catch, so a failure there leaves out only
            // wifiSwitch instead of falling back to the gps-only payload.
            try {
                wifi.put("wifiSwitch", NetworkUtil.checkWifiIsEnable(context));
            } catch (Exception e) {
                e.printStackTrace();
            }


            feature = new JSONObject();
            feature.put("gps", gps);
            feature.put("surroundingWifi", surroundingWifis);
            feature.put("wifi", wifi);

            if(listener != null){
                listener.onFetched(feature.toJSONString());
            }
        } catch (Exception e) {
            try {

                JSONObject gps = new JSONObject();

                AMapLocation location = STGpsService.getInstance().getLoc();
                if (location != null) {
                    gps.put("latitude", location.getLatitude());
                    gps.put("longitude", location.getLongitude());
                }
                feature = new JSONObject();
                feature.put("gps", gps);
                if(listener != null){
                    listener.onFetched(feature.toJSONString());
                }
            } catch (Exception e1) {
                if(listener != null){
                    listener.onFetched("");
                }
            }
        }
    }

    /**
     * On any failure the method returns a human-readable error message instead of an address, so
     * callers cannot count on a dotted address.
     */
    public static String getLocalIpAddress(Context context) {

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();

            return int2ip(ipAddress);

        } catch (Exception e) {
            return " 获取IP出错，请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }

    }

    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

}
