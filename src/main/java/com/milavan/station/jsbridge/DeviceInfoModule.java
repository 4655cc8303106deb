/*
 * Answers two WindVane actions with device identifiers, each read at call time and wrapped in a
 * WVResult under its own key. Both answer success even when the read throws, with an empty string,
 * so the page gets an empty value rather than an error.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

/** Device identity for H5 pages: getDeviceToken and getUtdid, as the Weex 2 device module. */
public class DeviceInfoModule extends WVApiPlugin {
    public static final String TAG = "DeviceInfoModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Each handled action returns true; returning false marks the action as not handled by
        // this plugin.
        if ("getDeviceToken".equals(action)) {
            WVResult result = new WVResult();
            String token = "";
            try {
                token = StationAndDeviceInfoUtils.getDeviceToken();
            } catch (Exception e) {
                // answered with the empty token
            }
            // The token goes under "deviceToken", e.g. {"deviceToken":""} when the read threw.
            result.addData("deviceToken", token);
            callback.success(result);
            return true;
        } else if ("getUtdid".equals(action)) {
            WVResult result = new WVResult();
            String utdid = "";
            try {
                utdid = MilavanRuntime.getInstance().getUtdid();
            } catch (Exception e) {
                // answered with the empty utdid
            }
            result.addData("utdid", utdid);
            callback.success(result);
            return true;
        }
        return false;
    }
}
