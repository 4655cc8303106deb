/*
 * Gives Weex pages Wi-Fi details, a shortcut to the system Wi-Fi settings, and a delayed Wi-Fi
 * smart-config run through WengerWSC. init must run first on each module instance: it fetches the
 * WifiManager that getWifiInfo reads and asks an Activity host for Wi-Fi permissions. Smart config
 * is queued on a main-thread Handler as a SmartConfigTask, whose SmartConfigListener reports back
 * through sendStringCallback. The static isInitWSC flag is shared by all instances and by that
 * listener, which clears it after a final result so the next start initialises WengerWSC again.
 */
package com.milavan.station.phone.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.wenger_wsc.WengerWSC;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class STWifiModule extends WXModule {

    public static final String TAG = STWifiModule.class.getSimpleName();


    /**
     * Request code sent with the Wi-Fi permission request in init.
     */
    public static int CONFIG_WIFI_REQUEST_CODE = 1001;

    private WifiManager wifiManager;


    /**
     * Per instance, so each new module instance fetches its WifiManager and asks for permissions
     * once.
     */
    private boolean isInit = false;


    /**
     * Bound to the main looper, so SmartConfigTask runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    static boolean isInitWSC = false;

    /**
     * Static shutdown for callers without a module instance; it does not cancel a task already
     * queued on an instance's handler.
     */
    public static void exitNow() {
        if(isInitWSC) {
            WengerWSC.exit();
            isInitWSC = false;
        }
    }

    @WXModuleAnno
    public void startWiFiSmartConfig(String deviceToken, String nameSpace, String accessKey, String callback) {
        if(!isInitWSC) {
            WengerWSC.init(mWXSDKInstance.getContext());
            isInitWSC = true;
        }
        // Clearing the queue first means repeated calls keep only the newest request, which starts
        // 15 * 1000 = 15000 ms later; deviceToken and accessKey fill the task's ssid and password
        // fields.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SmartConfigTask(this, deviceToken, accessKey, callback), 15*1000);
    }

    @WXModuleAnno
    public void exit(String options) {
        // Cancelling the queue also drops a smart-config run that has not started yet.
        handler.removeCallbacksAndMessages(null);
        if(isInitWSC) {
            WengerWSC.exit();
            isInitWSC = false;
        }
    }


    @WXModuleAnno
    public void getWifiInfo(String callback) {
        try {
            String ssid = "";
            String bssid = "";
            // Until init has set wifiManager, ssid and bssid stay empty strings even while on
            // Wi-Fi.
            if (NetworkUtil.isWifiConnected(mWXSDKInstance.getContext().getApplicationContext()) && wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            }

            if (mWXSDKInstance != null) {
                JSONObject json = new JSONObject();
                json.put("ssid", ssid);
                json.put("bssid", bssid);
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                        CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, json, null, true, null));
            }
        } catch (Throwable e) {
            // Failures report an empty payload with the success flag set to false.
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                        CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, "", null, false, null));
            }
        }
    }


    @WXModuleAnno
    public void goToWifiSetting(String callback) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            if (mWXSDKInstance != null) {
                mWXSDKInstance.getContext().startActivity(intent);
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                        CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, true, null, true, null));
            }
        } catch (Throwable e) {
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                        CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, false, null, false, null));
            }
        }
    }

    @WXModuleAnno
    public void init(String options) {
        if (!isInit) {
            isInit = true;
            // The application context is used so the service is not tied to the page's Activity.
            wifiManager = (WifiManager) mWXSDKInstance.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            Context context = mWXSDKInstance.getContext();
            if(context instanceof Activity){
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE}, CONFIG_WIFI_REQUEST_CODE);
            }
        }
    }

    private void sendBooleanCallback(String callback, boolean result){
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, result, null, true, null));
    }

    /**
     * Package-private so SmartConfigListener can deliver final results.
     */
    final void sendStringCallback(String callback, String result){
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, result, null, true, null));
    }

    private void sendDataToWeex(Map<String, Object> data, String eventName){
        mWXSDKInstance.fireGlobalEventCallback(eventName, data);
    }
}
