/*
 * WindVane JavaScript plugin that routes action names to SensorHelper and turns each helper result
 * into a string for the WindVane callback. execute is the single entry point. It picks a handler
 * by action, returns true for its eight recognised action names (getGpsLocation being an alias of
 * getLocation) and false for anything else. Success payloads are serialised with toString. Error
 * detail is kept for location calls and GPS status but dropped for the pressure, wifi and auth
 * queries.
 */
package com.milavan.station.foundation.sensor;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.callback.Callback;

public class SensorModule extends WVApiPlugin {

    public static final String TAG = "SensorModule";

    private void getGPSBaseInfo(final WVCallBackContext callbackContext) {
        // mContext is passed uncast, so this works from any context; within the helper, only
        // JSON-building failures come back as an error message.
        SensorHelper.getGPSBaseInfo(mContext, new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callbackContext.success(object.toString());
            }

            @Override
            public void error(String e) {
                callbackContext.error(e);
            }
        });
    }

    private void getLocation(String dataStr, final WVCallBackContext callbackContext) {
        // Defaults to false. A missing "doubleCheck" key makes getBoolean return null, whose
        // unboxing throws and is caught, so the default stays.
        boolean doubleCheck = false;
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject obj = JSON.parseObject(dataStr);
                doubleCheck = obj.getBoolean("doubleCheck");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requires mContext to be an Activity; this cast is not inside the try above.
        SensorHelper.getLocation((Activity) mContext, doubleCheck, new Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject object) {
                callbackContext.success(object.toString());
            }

            @Override
            public void error(JSONObject object) {
                // The helper's last-resort error(null) becomes an empty error string.
                callbackContext.error(object == null ? "" : object.toString());
            }
        });
    }

    private void getPressure(final WVCallBackContext callbackContext) {
        SensorHelper.getPressure(new Callback<JSONObject, Void>() {
            @Override
            public void success(JSONObject object) {
                callbackContext.success(object.toString());
            }

            @Override
            public void error(Void v) {
                // The error carries no payload, since the helper reports a pressure failure as
                // error(null).
                callbackContext.error();
            }
        });
    }

    private void getSurroundingWifi(final WVCallBackContext callbackContext) {
        SensorHelper.getSurroundingWifi(new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callbackContext.success(object.toString());
            }

            @Override
            public void error(String s) {
                // The exception message from the helper is dropped, and the page receives a bare
                // error.
                callbackContext.error();
            }
        });
    }

    private void getWifiInfo(Context context, final WVCallBackContext callbackContext) {
        SensorHelper.getWifiInfo(context, new Callback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callbackContext.success(object.toString());
            }

            @Override
            public void error(String s) {
                callbackContext.error();
            }
        });
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Both action names share one handler and one behaviour.
        if ("getLocation".equals(action) || "getGpsLocation".equals(action)) {
            getLocation(params, callbackContext);
            return true;
        } else if ("getGpsLocationAsync".equals(action)) {
            getGpsLocationAsync(params, callbackContext);
            return true;
        } else if ("getPressure".equals(action)) {
            getPressure(callbackContext);
            return true;
        } else if ("getWifiInfo".equals(action)) {
            // getWifiInfo receives mContext explicitly, while the other handlers read the field
            // themselves.
            getWifiInfo(mContext, callbackContext);
            return true;
        } else if ("getSurroundingWifi".equals(action)) {
            getSurroundingWifi(callbackContext);
            return true;
        } else if ("getGPSBaseInfo".equals(action)) {
            getGPSBaseInfo(callbackContext);
            return true;
        } else if ("getAuthInformation".equals(action)) {
            getAuthInformation(mContext, callbackContext);
            return true;
        }
        // Returning false tells WindVane this plugin does not handle the action.
        return false;
    }

    public void getAuthInformation(Context context, final WVCallBackContext callback) {
        // A null context means no callback at all, so the page gets neither success nor error.
        if (context != null) {
            SensorHelper.fetchAuthInformation(context, new Callback<String, Void>() {
                @Override
                public void success(String json) {
                    if (callback != null) {
                        // The auth JSON string from the provider is passed through unchanged.
                        callback.success(json);
                    }
                }

                @Override
                public void error(Void unused) {
                    if (callback != null) {
                        callback.error();
                    }
                }
            });
        }
    }

    public void getGpsLocationAsync(String params, WVCallBackContext callbackContext) {
        // Parsed the same way as in getLocation, but here the flag becomes showTip for the
        // permission prompt.
        boolean doubleCheck = false;
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject obj = JSON.parseObject(params);
                doubleCheck = obj.getBoolean("doubleCheck");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike getLocation, mContext is not cast here: a non-Activity context skips the
        // permission check inside SensorHelper and fetches directly.
        SensorHelper.getGpsLocationAsync(mContext, doubleCheck, new Callback<JSONObject, JSONObject>() {
            @Override
            public void success(JSONObject json) {
                // json may be the bare coordinates or the wrapped {success, data} form, depending
                // on the page-type check in SensorHelper.
                callbackContext.success(json.toString());
            }

            @Override
            public void error(JSONObject e) {
                callbackContext.error(e.toJSONString());
            }
        });
    }
}
