/*
 * Lets web pages start navigation in an external map app and ask which supported map apps are
 * installed, delegating both to MapNavigationHelper. Results go back to the bridge callback as
 * JSON strings, and every failure is sent as an errCode/errMsg object built by buildError. The
 * code -4 marks failures while building the reply, while the helper's own codes are passed through
 * for navigation failures.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.map.MapAppType;
import com.milavan.station.map.MapNavigationHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVMapNavigation extends WVApiPlugin {

    public static final String TAG = "WVMapNavigation";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("navigate".equals(action)) {
            navigate(params, callback);
            return true;
        }
        if ("getInstalledMapApps".equals(action)) {
            getInstalledMapApps(callback);
            return true;
        }
        return false;
    }

    private void navigate(String params, final WVCallBackContext callback) {
        // No reply is sent here; the page is answered only from onSuccess or onFailure, whichever
        // the helper invokes.
        MapNavigationHelper.navigate(mContext, params, new MapNavigationHelper.NavigationCallback() {
            @Override
            public void onSuccess(MapAppType mapAppType) {
                // A null callback means nobody waits for the reply, so the result is dropped.
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject();
                    json.put("mapAppType", mapAppType.getType());
                    json.put("mapAppName", mapAppType.getAppName());
                    callback.success(json.toString());
                } catch (Exception e) {
                    callback.error(buildError(-4, "构建返回结果失败: " + e.getMessage()));
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback == null) {
                    return;
                }
                // The helper's error code and message are forwarded unchanged.
                callback.error(buildError(errCode, errMsg));
            }
        });
    }

    private void getInstalledMapApps(WVCallBackContext callback) {
        if (callback == null) {
            return;
        }

        try {
            List<MapAppType> mapAppTypeList = MapNavigationHelper.getInstalledMapApps(mContext);
            JSONArray array = new JSONArray();
            // Each installed app becomes one entry with type, display name and package name; an
            // empty list still yields a mapApps key holding an empty array.
            for (MapAppType appType : mapAppTypeList) {
                JSONObject appInfo = new JSONObject();
                appInfo.put("mapAppType", appType.getType());
                appInfo.put("mapAppName", appType.getAppName());
                appInfo.put("pkgName", appType.getPkgName());
                array.put(appInfo);
            }

            JSONObject result = new JSONObject();
            result.put("mapApps", array);
            callback.success(result.toString());
        } catch (Exception e) {
            callback.error(buildError(-4, "Exception: " + e.getMessage()));
        }
    }

    /**
     * Serializes an error with errCode and errMsg keys; if JSONObject throws, the same keys are
     * joined into a string by hand instead.
     */
    private String buildError(int errorCode, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errCode", errorCode);
            jsonObject.put("errMsg", errorMsg);
            return jsonObject.toString();
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-buildError-", "Exception: " + e.getMessage());
            return "{\"errCode\":" + errorCode + ",\"errMsg\":" + errorMsg + "}";
        }
    }
}
