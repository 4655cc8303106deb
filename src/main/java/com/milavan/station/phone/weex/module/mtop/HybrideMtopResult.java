/*
 * Collects the JSON payload and success flag for one hybrid MTOP call together with the WindVane
 * callback that should receive it. The payload starts as an empty object and is filled key by key
 * with addData or replaced whole by setData. toString produces the text sent to the page,
 * preferring dataString when set.
 */
package com.milavan.station.phone.weex.module.mtop;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybrideMtopResult {
    private WVCallBackContext mCallback = null;
    private boolean success = false;
    private JSONObject result = new JSONObject();
    private String dataString = null;

    public HybrideMtopResult(WVCallBackContext callback) {
        mCallback = callback;
    }

    public void setDataString(String ds) {
        dataString = ds;
    }

    /**
     * A null argument keeps the current object, so keys added earlier survive.
     */
    public void setData(JSONObject retObj) {
        if (retObj != null) {
            result = retObj;
        }
    }

    /**
     * A null key or value is ignored, so nothing is written for it.
     */
    public void addData(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        try {
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addData(String key, JSONArray value) {
        if (key == null || value == null) {
            return;
        }

        try {
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WVCallBackContext getCallback() {
        return mCallback;
    }

    @Override
    public String toString() {
        // A non-null dataString overrides the JSON object entirely, whatever was added to it.
        if (dataString != null) {
            return dataString;
        }
        return result.toString();
    }
}
