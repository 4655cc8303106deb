/*
 * Serves sensor queries from a WebView JavaScript bridge plugin built on WVApiPlugin. execute
 * matches the action name, starts the matching SensorHelper call and returns true, or returns
 * false for an unknown action. Results come back later as strings through WVCallBackContext
 * success or error, and JSON objects are serialized first. Only getLocation and
 * getGpsLocationAsync read the params string, for an optional doubleCheck flag; the other actions
 * ignore it.
 */
package com.milavan.station.bridge.sensor;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.SensorHelper;

/**
 * 传感器设备模块
 */

public class SensorModule extends WVApiPlugin {

    public static final String TAG = "SensorModule";

    /**
     * getLocation and getGpsLocation lead to the same call. true is returned as soon as the call
     * is started, before any result exists.
     */
    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callback) {
        if ("getLocation".equals(action) || "getGpsLocation".equals(action)) {
            getLocation(params, callback);
            return true;
        } else if ("getGpsLocationAsync".equals(action)) {
            getGpsLocationAsync(params, callback);
            return true;
        } else if ("getPressure".equals(action)) {
            getPressure(callback);
            return true;
        } else if ("getWifiInfo".equals(action)) {
            getWifiInfo(mContext, callback);
            return true;
        } else if ("getSurroundingWifi".equals(action)) {
            getSurroundingWifi(callback);
            return true;
        } else if ("getGPSBaseInfo".equals(action)) {
            getGPSBaseInfo(callback);
            return true;
        } else if("getAuthInformation".equals(action)) {
            getAuthInformation(mContext, callback);
            return true;
        }

        return false;
    }

    /**
     * 获取地理位置
     */
    private void getLocation(String data, final WVCallBackContext callback) {
        // doubleCheck stays false when params is empty. A missing field or malformed JSON is
        // caught and printed, which also leaves it false.
        boolean doubleCheck = false;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject params = JSON.parseObject(data);
                doubleCheck = params.getBoolean("doubleCheck");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorHelper.getLocation((Activity) mContext, doubleCheck, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                callback.success(jsonObject.toString());
            }

            @Override
            public void error(JSONObject jsonObject) {
                // A null error object is sent as an empty string, so the page still receives an
                // error reply.
                callback.error(jsonObject != null? jsonObject.toString():"");
            }
        });
    }

    /**
     * 获取gps信息
     */
    private void getGPSBaseInfo(final WVCallBackContext callback) {
        // The helper's error text is passed through as the error payload.
        SensorHelper.getGpsStatus(mContext, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject json) {
                callback.success(json.toString());
            }

            @Override
            public void error(String errMsg) {
                callback.error(errMsg);
            }
        });
    }

    /**
     * With a null context nothing is started and the callback never fires. On success the helper's
     * string is forwarded unchanged; on error an empty error reply is sent.
     */
    public void getAuthInformation(Context context, final WVCallBackContext callback) {
        if (context != null) {
            SensorHelper.queryAuthInformation(context, new com.milavan.station.foundation.toolkit.callback.Callback<String, Void>() {

                @Override
                public void error(Void msg) {
                    if (callback != null) {
                        callback.error();
                    }
                }

                @Override
                public void success(String result) {
                    if (callback != null) {
                        callback.success(result);
                    }
                }
            });
        }
    }


    public void getGpsLocationAsync(final String data, final WVCallBackContext callback) {
        // doubleCheck is parsed the same way as in getLocation and defaults to false on empty or
        // unreadable params.
        boolean doubleCheck = false;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject params = JSON.parseObject(data);
                doubleCheck = params.getBoolean("doubleCheck");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorHelper.requestLocation(mContext, doubleCheck, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                callback.success(jsonObject.toString());
            }

            @Override
            public void error(JSONObject jsonObject) {
                // Unlike getLocation, there is no null check here, and the error object is
                // serialized with toJSONString.
                callback.error(jsonObject.toJSONString());
            }
        });
    }


    /**
     * 获取当前WiFi信息
     */
    private void getWifiInfo(Context context, final WVCallBackContext callback) {
        // The helper's error message is dropped, and the page gets an error reply with no payload.
        SensorHelper.getWifiInfo(context, new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject json) {
                callback.success(json.toString());
            }

            @Override
            public void error(String errMsg) {
                callback.error();
            }
        });
    }

    /**
     * 获取附近Wifi
     */
    private void getSurroundingWifi(final WVCallBackContext callback) {
        // Any failure becomes an empty error reply. On success the Wi-Fi list JSON is sent as a
        // string.
        SensorHelper.getWifiList(new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, String>() {
            @Override
            public void error(String o1) {
                callback.error();
            }

            @Override
            public void success(JSONObject jsonObject) {
                callback.success(jsonObject.toString());
            }
        });
    }


    /**
     * 获取气压
     */
    private void getPressure(final WVCallBackContext callback) {
        // Whatever object returnEmptyJson delivers is serialized and sent as success. Its error
        // case sends an empty error reply.
        SensorHelper.returnEmptyJson(new com.milavan.station.foundation.toolkit.callback.Callback<JSONObject, Void>() {
            @Override
            public void error(Void o1) {
                callback.error();
            }

            @Override
            public void success(JSONObject jsonObject) {
                callback.success(jsonObject.toString());
            }
        });
    }
}
