/*
 * Serves the same device queries for a Weex WXSDKEngine.DestroyableModule page. It reaches
 * SensorHelper with mWXSDKInstance.getContext() and answers through JSCallback. Each method makes
 * one helper call and turns its result into one callback invocation, keeping no state between
 * calls. Error replies use {errMsg, success false}, with a default message where the helper's text
 * is empty. getAuthInformation sends only success false, getGpsLocationAsync forwards the helper's
 * object, and getPressure only logs.
 */
package com.milavan.station.bridge.sensor;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import app.util.SensorHelper;

public class STWXSensorModule extends WXSDKEngine.DestroyableModule {

    public static final String TAG = "sensor";

    /**
     * Nothing to release, because the module holds no instance fields or listeners.
     */
    @Override
    public void destroy() {

    }

    /**
     * Unlike the MUS version, an error here does answer the page, falling back to 定位失败 when the
     * helper's message is empty. Both branches skip a null callback.
     */
    @JSMethod
    public void getFeatures(final JSCallback callback) {
        SensorHelper.getLocationAndWifi(mWXSDKInstance.getContext(), true, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getAuthInformation error ");
                if (null != callback) {
                    JSONObject errJson = new JSONObject();
                    errJson.put("errMsg", TextUtils.isEmpty(s) ? "定位失败" : s);
                    errJson.put("success", false);
                    callback.invoke(errJson);
                }
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (null != callback) {
                    callback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * An empty or null helper message is replaced by wifi信息获取失败, so error(null) sends {errMsg:
     * wifi信息获取失败, success: false}.
     */
    @JSMethod
    public void getWifiInfo(JSCallback callback) {
        SensorHelper.getWifiInfo(mWXSDKInstance.getContext(), new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getWifiInfo error " + s);
                JSONObject errJson = new JSONObject();
                errJson.put("errMsg", TextUtils.isEmpty(s) ? "wifi信息获取失败" : s);
                errJson.put("success", false);
                callback.invoke(errJson);
            }

            @Override
            public void success(JSONObject o) {
                callback.invoke(o);
            }
        });
    }

    /**
     * The error string is copied into errMsg unchanged, even if empty.
     */
    @JSMethod
    public void getSurroundingWifi(JSCallback callback) {
        SensorHelper.getWifiList(new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {

            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getSurroundingWifi error " + s);
                JSONObject errJson = new JSONObject();
                errJson.put("errMsg", s);
                errJson.put("success", false);
                callback.invoke(errJson);
            }

            @Override
            public void success(JSONObject o) {
                callback.invoke(o);
            }
        });
    }


    /**
     * Success forwards the object from returnEmptyJson. An error only logs and leaves the callback
     * unanswered.
     */
    @JSMethod
    public void getPressure(JSCallback callback) {
        SensorHelper.returnEmptyJson(new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, Void>() {
            @Override
            public void error(Void aVoid) {
                WXLogUtils.e("[STWXSensorModule] getPressure error ");
            }

            @Override
            public void success(JSONObject o) {
                callback.invoke(o);
            }
        });
    }
    /**
     * 获取地理位置
     */
    @JSMethod
    public void getLocation(JSCallback callback) {
        // getContext is cast to Activity for the helper, and the flag is false. A helper error is
        // replaced by the fixed message 定位失败.
        SensorHelper.getLocation((Activity) mWXSDKInstance.getContext(), false, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
            @Override
            public void error(JSONObject jsonObject) {
                WXLogUtils.e("[STWXSensorModule] getLocation error ");
                JSONObject errJson = new JSONObject();
                errJson.put("errMsg", "定位失败");
                errJson.put("success", false);
                callback.invoke(errJson);
            }

            @Override
            public void success(JSONObject jsonObject) {
                callback.invoke(jsonObject);
            }
        });
    }

    /**
     * 获取通讯录
     */
    @JSMethod
    public void getContacts(JSCallback callback) {
        // Uses the same cast and false flag as getLocation. A failure reply carries the fixed text
        // 通讯录获取失败.
        SensorHelper.getContacts((Activity) mWXSDKInstance.getContext(), false, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
            @Override
            public void error(JSONObject o) {
                WXLogUtils.e("[STWXSensorModule] getContacts error ");
                JSONObject errJson = new JSONObject();
                errJson.put("errMsg", "通讯录获取失败");
                errJson.put("success", false);
                callback.invoke(errJson);
            }

            @Override
            public void success(JSONObject o) {
                callback.invoke(o);
            }
        });
    }

    /**
     * 获取gps信息
     */
    @JSMethod
    public void getGPSBaseInfo(JSCallback callback) {
        // The error message falls back to 定位失败 when the helper passes null or an empty string.
        SensorHelper.getGpsStatus(mWXSDKInstance.getContext(), new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getGPSBaseInfo error " + s);
                JSONObject errJson = new JSONObject();
                errJson.put("errMsg", TextUtils.isEmpty(s) ? "定位失败" : s);
                errJson.put("success", false);
                callback.invoke(errJson);
            }

            @Override
            public void success(JSONObject s) {
                callback.invoke(s);
            }
        });
    }


    /**
     * On success the helper's raw string is returned and not wrapped in JSON. The error reply
     * carries only success false. A null callback is skipped in both branches.
     */
    @JSMethod
    public void getAuthInformation(final JSCallback callback) {
        SensorHelper.queryAuthInformation(mWXSDKInstance.getContext(), new com.milavan.station.foundation.toolkit.callback.Callback<String, Void>() {
            @Override
            public void error(Void aVoid) {
                WXLogUtils.e("[STWXSensorModule] getAuthInformation error ");
                if (null != callback) {
                    JSONObject errJson = new JSONObject();
                    errJson.put("success", false);
                    callback.invoke(errJson);
                }
            }

            @Override
            public void success(String s) {
                if (null != callback) {
                    callback.invoke(s);
                }
            }
        });
    }

    /**
     * Uses requestLocation with true, and sends success and error objects through unchanged in
     * both cases.
     */
    @JSMethod
    public void getGpsLocationAsync(final JSCallback callback) {
        SensorHelper.requestLocation(mWXSDKInstance.getContext(), true, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
            @Override
            public void error(JSONObject jsonObject) {
                callback.invoke(jsonObject);
            }

            @Override
            public void success(JSONObject jsonObject) {
                callback.invoke(jsonObject);
            }
        });
    }
}
