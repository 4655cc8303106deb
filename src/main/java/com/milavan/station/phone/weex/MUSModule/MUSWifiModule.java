/*
 * Gives Weex scripts Wi-Fi actions: reading the current SSID and BSSID, opening the system Wi-Fi
 * settings, requesting Wi-Fi permissions, and running WengerWSC smart configuration. wifiManager
 * is set only in init, so getWifiInfo reports empty values until init has run. The WengerWSC
 * initialised state lives in a static flag shared by every instance and by exitNow; exit, a config
 * error or a config success resets it. Each smart-config start is posted to a main-thread handler
 * with a 15 s delay, and exit cancels any start that is still pending.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.wenger_wsc.WengerWSC;
import com.milavan.wenger_wsc.manager.OnSmartConfigListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSWifiModule extends MUSModule {
    public final static String TAG = "STWifiModule";
    /**
     * Request code passed to requestPermissions in init.
     */
    public static int CONFIG_WIFI_REQUEST_CODE = 1001;

    public MUSWifiModule(String instanceId, MUSDKInstance sdkInstance) {
        super(instanceId, sdkInstance);
    }

    /**
     * Stays null until init, and getWifiInfo checks for that.
     */
    private WifiManager wifiManager;
    /**
     * A per-instance flag, so init does its work once for each module instance.
     */
    private boolean isInit = false;
    /**
     * Static, so one flag covers the whole process, and exitNow can shut WengerWSC down without an
     * instance.
     */
    private static boolean isInitWSC;

    /**
     * Every delayed start goes through this handler, so removeCallbacksAndMessages(null) cancels
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @MUSMethod
    public void getWifiInfo(MUSCallback callback) {
        JSONObject data;

        // With no Wi-Fi connection, or before init, the reply is still success but with empty
        // strings.
        String ssid = "";
        String bssid = "";
        try {
            Context context = getInstance().getUIContext();
            if (NetworkUtil.isWifiConnected(context.getApplicationContext())) {
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // Values are passed on as WifiInfo returns them. The SSID may come with
                    // surrounding quotes.
                    ssid = wifiInfo.getSSID();
                    bssid = wifiInfo.getBSSID();
                }
            }
            data = new JSONObject();
            data.put("success", true);
            data.put("ssid", ssid);
            data.put("bssid", bssid);
            callback.invoke(data);
        } catch (Throwable t) {
            data = new JSONObject();
            data.put("success", false);
            callback.invoke(data);
        }
    }

    @MUSMethod
    public void goToWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        getInstance().getUIContext().startActivity(intent);
    }

    @MUSMethod
    public void init() {
        if (!isInit) {
            isInit = true;
            // The service is taken from the application context. Permissions are requested only
            // when the UI context is an Activity, and the grant result is not read here.
            wifiManager = (WifiManager) getInstance().getUIContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Context context = getInstance().getUIContext();
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE},
                        CONFIG_WIFI_REQUEST_CODE);
            }

        }
    }

    /**
     * Static counterpart of exit. It does not touch any instance's handler, so a pending delayed
     * start stays scheduled.
     */
    public static void exitNow() {
        if (isInitWSC) {
            WengerWSC.exit();
            isInitWSC = false;
        }
    }

    @MUSMethod
    public void exit() {
        // Cancels a pending start first, then shuts WengerWSC down if it is initialised.
        handler.removeCallbacksAndMessages(null);
        if (isInitWSC) {
            WengerWSC.exit();
            isInitWSC = false;
        }
    }

    @MUSMethod
    public void startWiFiSmartConfig(final String ssid, final String pwd, final String deviceId, final MUSCallback callback) {
        if (!isInitWSC) {
            WengerWSC.init(getInstance().getUIContext());
            isInitWSC = true;
        }
        // Clearing before posting means repeated calls within the 15000 ms delay leave only the
        // last request pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback may be invoked many times. Status 1 carries progress and its
                // description, 2 is success, and 3 is an error.
                WengerWSC.startWiFiSmartConfig(getInstance().getUIContext(), ssid, "", deviceId, new OnSmartConfigListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress, String desc) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onProgress").append(" ");
                        sb.append(progress).append(" ");
                        sb.append(desc);
                        JSONObject data = new JSONObject();
                        data.put("status", 1);
                        data.put("progress", progress);
                        data.put("progressDesc", desc);
                        callback.invoke(data);
                    }

                    @Override
                    public void onError(String error) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onError").append(" ");
                        sb.append(error).append(" ");
                        JSONObject data = new JSONObject();
                        data.put("status", 3);
                        data.put("error", error);
                        callback.invoke(data);
                        // Error and success both exit WengerWSC and clear the flag, so the next
                        // start initialises it again.
                        if (isInitWSC) {
                            WengerWSC.exit();
                            isInitWSC = false;
                        }
                    }

                    @Override
                    public void onSuccess(String deviceType, String deviceAddress) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onSuccess").append(" ");
                        sb.append(deviceType).append(" ");
                        sb.append(deviceAddress);
                        JSONObject data = new JSONObject();
                        data.put("status", 2);
                        // deviceType is reported to the script under the key "deviceToken".
                        data.put("deviceToken", deviceType);
                        data.put("address", deviceAddress);
                        callback.invoke(data);
                        if (isInitWSC) {
                            WengerWSC.exit();
                            isInitWSC = false;
                        }
                    }
                });
            }
        }, 15000);
    }

}
