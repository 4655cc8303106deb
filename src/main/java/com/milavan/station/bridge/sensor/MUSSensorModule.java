/*
 * Exposes device queries to a Weex MUS page: location, Wi-Fi, GPS status, contacts, authorization
 * details and a pressure value. Each method forwards to one SensorHelper call and turns its
 * success or error into one invocation of the caller's own callback; the module keeps no state
 * between calls. On error, most methods send a JSON object with success false and an errMsg.
 * getAuthInformation sends only success false, getGpsLocationAsync forwards the helper's error
 * object unchanged, and getFeatures and getPressure just log.
 */
package com.milavan.station.bridge.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.utils.WXLogUtils;

import app.util.SensorHelper;

/**
 * 传感器设备模块
 */

@SuppressLint("RestrictedApi")
public class MUSSensorModule extends MUSModule {

    public static final String TAG = "sensor";

    public MUSSensorModule(String s, MUSDKInstance musdkInstance) {
        super(s, musdkInstance);
    }

    /**
     * Calls getLocationAndWifi with true as the flag. On error it only logs, so a page waiting on
     * the callback receives nothing.
     */
    @MUSMethod
    public void getFeatures(final MUSCallback callback) {
        SensorHelper.getLocationAndWifi(getInstance().getUIContext(), true, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getAuthInformation error ");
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
     * The helper's message goes into errMsg as given, even when empty, next to success false.
     */
    @MUSMethod
    public void getWifiInfo(MUSCallback callback) {
        SensorHelper.getWifiInfo(getInstance().getUIContext(), new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String s) {
                WXLogUtils.e("[STWXSensorModule] getWifiInfo error " + s);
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
     * getWifiList takes no context. Its error string becomes errMsg and its JSON result is passed
     * through on success.
     */
    @MUSMethod
    public void getSurroundingWifi(MUSCallback callback) {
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
     * The page receives whatever object returnEmptyJson delivers. On error only a log line is
     * written and the callback is not called.
     */
    @MUSMethod
    public void getPressure(MUSCallback callback) {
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
    @MUSMethod
    public void getLocation(MUSCallback callback) {
        // Passes false as the second argument, where the web plugin reads it from doubleCheck. Any
        // error object from the helper is discarded and replaced by the fixed message 定位失败.
        SensorHelper.getLocation((Activity) getInstance().getUIContext(), false, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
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
    @MUSMethod
    public void getContacts(MUSCallback callback) {
        // Follows the same pattern as getLocation: the flag is false, and a failure reply carries
        // the fixed text 通讯录获取失败 rather than the helper's object.
        SensorHelper.getContacts((Activity) getInstance().getUIContext(), false, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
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
    @MUSMethod
    public void getGPSBaseInfo(MUSCallback callback) {
        // A null or empty error message falls back to 定位失败, so error("") sends {errMsg: 定位失败,
        // success: false}.
        SensorHelper.getGpsStatus(getInstance().getUIContext(), new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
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


    @MUSMethod
    public void getAuthInformation(final MUSCallback callback) {
        // On success the page receives the helper's string as is, not a JSON object. The error
        // reply has no errMsg. Both branches skip the call when the callback is null.
        SensorHelper.queryAuthInformation(getInstance().getUIContext(), new com.milavan.station.foundation.toolkit.callback.Callback<String, Void>() {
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

    @MUSMethod
    public void getGpsLocationAsync(final MUSCallback callback) {
        // Both outcomes are forwarded unchanged, so the page has to tell success from failure by
        // the content of the object.
        SensorHelper.requestLocation(getInstance().getUIContext(), true, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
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
