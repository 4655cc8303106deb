/*
 * Exposes SensorHelper's device queries (auth information, location, GPS status, pressure and
 * wifi) to Weex JavaScript, one @JSMethod per query. Each method passes the Weex instance's
 * context and an adapter callback. Success payloads go to JavaScript unchanged, while most
 * failures are rewritten into an object with errMsg and success false. The module keeps no state
 * of its own, and its destroy hook does nothing.
 */
package com.milavan.station.foundation.sensor;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

public class STWXSensorModule extends WXSDKEngine.DestroyableModule {

    public static final String TAG = "sensor";

    @JSMethod
    public void getAuthInformation(final JSCallback callback) {
        // The helper reports a missing auth-information service as error(null), which becomes the
        // fixed errMsg below.
        SensorHelper.fetchAuthInformation(mWXSDKInstance.getContext(), new Callback<String, Void>() {
            @Override
            public void success(String json) {
                if (callback != null) {
                    callback.invoke(json);
                }
            }

            @Override
            public void error(Void unused) {
                WXLogUtils.e("[STWXSensorModule] getAuthInformation error ");
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("errMsg", "getAuthInformation failed");
                    result.put("success", false);
                    callback.invoke(result);
                }
            }
        });
    }

    @JSMethod
    public void getFeatures(final JSCallback callback) {
        // Passes true as doubleCheck, which SensorHelper forwards to the permission prompt when
        // the location permission code calls for one.
        SensorHelper.getFeatures(mWXSDKInstance.getContext(), true, new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }

            @Override
            public void error(String e) {
                WXLogUtils.e("[STWXSensorModule] getAuthInformation error ");
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    // An empty or null message falls back to a fixed text, so errMsg is never
                    // blank.
                    result.put("errMsg", TextUtils.isEmpty(e) ? "getFeatures failed" : e);
                    result.put("success", false);
                    callback.invoke(result);
                }
            }
        });
    }

    @JSMethod
    public void getGPSBaseInfo(final JSCallback callback) {
        // The payload carries the phoneGPSEnabled, appGPSEnabled and currentAppCanUseGPS flags
        // computed by SensorHelper.
        SensorHelper.getGPSBaseInfo(mWXSDKInstance.getContext(), new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callback.invoke(object);
            }

            @Override
            public void error(String e) {
                WXLogUtils.e("[STWXSensorModule] getGPSBaseInfo error " + e);
                JSONObject result = new JSONObject();
                result.put("errMsg", TextUtils.isEmpty(e) ? "定位失败" : e);
                result.put("success", false);
                callback.invoke(result);
            }
        });
    }

    @JSMethod
    public void getGpsLocationAsync(final JSCallback callback) {
        // Passes true as showTip; for an Activity context SensorHelper may prompt for fine
        // location permission before fetching asynchronously.
        SensorHelper.getGpsLocationAsync(mWXSDKInstance.getContext(), true, new Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject object) {
                callback.invoke(object);
            }

            @Override
            public void error(JSONObject object) {
                // Error objects are forwarded as SensorHelper built them, so JavaScript sees the
                // specific error-code text or "permissionDenied" rather than a generic message.
                callback.invoke(object);
            }
        });
    }

    @JSMethod
    public void getLocation(final JSCallback callback) {
        // Uses the synchronous getLocation path with doubleCheck false; the context is cast to
        // Activity, so the instance's context must be one.
        SensorHelper.getLocation((Activity) mWXSDKInstance.getContext(), false, new Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject object) {
                callback.invoke(object);
            }

            @Override
            public void error(JSONObject object) {
                WXLogUtils.e("[STWXSensorModule] getLocation error ");
                // The helper's error object (such as "permissionDenied" or "location is null") is
                // discarded in favour of one fixed location-failure message.
                JSONObject result = new JSONObject();
                result.put("errMsg", "定位失败");
                result.put("success", false);
                callback.invoke(result);
            }
        });
    }

    @JSMethod
    public void getPressure(final JSCallback callback) {
        // Pressure needs no context; the helper calls error(null) whenever the sensor reports no
        // reading or building the result fails.
        SensorHelper.getPressure(new Callback<JSONObject, Void>() {
            @Override
            public void success(JSONObject object) {
                callback.invoke(object);
            }

            @Override
            public void error(Void v) {
                WXLogUtils.e("[STWXSensorModule] getPressure error ");
                JSONObject result = new JSONObject();
                result.put("errMsg", "getPressure failed");
                result.put("success", false);
                callback.invoke(result);
            }
        });
    }

    @JSMethod
    public void getSurroundingWifi(final JSCallback callback) {
        // Any exception while listing nearby networks arrives as its message, or as the fixed text
        // when that message is empty.
        SensorHelper.getSurroundingWifi(new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject data) {
                callback.invoke(data);
            }

            @Override
            public void error(String e) {
                WXLogUtils.e("[STWXSensorModule] getSurroundingWifi error " + e);
                JSONObject result = new JSONObject();
                result.put("errMsg", TextUtils.isEmpty(e) ? "getSurroundingWifi failed" : e);
                result.put("success", false);
                callback.invoke(result);
            }
        });
    }

    @JSMethod
    public void getWifiInfo(final JSCallback callback) {
        // Success carries deviceWifiMac, wifiBSSID, wifiSSID and wifiSwitch for the current
        // connection.
        SensorHelper.getWifiInfo(mWXSDKInstance.getContext(), new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callback.invoke(object);
            }

            @Override
            public void error(String msg) {
                WXLogUtils.e("[STWXSensorModule] getWifiInfo error " + msg);
                JSONObject result = new JSONObject();
                result.put("errMsg", TextUtils.isEmpty(msg) ? "getWifiInfo failed" : msg);
                result.put("success", false);
                callback.invoke(result);
            }
        });
    }

    /**
     * Nothing to release: the module has no fields besides TAG.
     */
    @Override
    public void destroy() {
    }
}
