/*
 * Forwards log records from the script page to the app's analytics reporter. Each call is answered
 * through its callback with {success: true} or {success: false, message}. The two entry points
 * differ only in input: one takes an event argument plus a raw JSON string, the other only a
 * string that is converted to a key-value map.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.navigation.URLUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import app.util.AnalyticsReporter;

public class MUSSLSModule extends MUSModule {
    public static final String TAG = "STWX2SLSModule";



    public MUSSLSModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void slsLogWithArg1AndArgs(String arg, String json, MUSCallback callback) {
        // Either argument empty rejects the call before anything is logged.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(arg)) {
            callback.invoke(createFailureResult("参数不合法"));
            return;
        }

        AnalyticsReporter.getInstance().logWithArg(arg, json);
        callback.invoke(createSuccessResult());
    }

    @MUSMethod
    public void slsLogWithArgs(String json, MUSCallback callback) {
        if (TextUtils.isEmpty(json)) {
            callback.invoke(createFailureResult("参数不合法"));
            return;
        }
        // The call is also rejected when conversion yields null or no entries, so an unconvertible
        // string produces a failure result rather than an empty log.
        Map<String, String> params = URLUtils.stringToMap(json);
        if (params == null || params.isEmpty()) {
            callback.invoke(createFailureResult("参数不合法"));
            return;
        }

        // The converted map is copied into a new HashMap before being handed to the reporter.
        HashMap<String, String> properties = new HashMap<>(params);
        AnalyticsReporter.getInstance().logWithArgs(properties);
        callback.invoke(createSuccessResult());
    }

    /**
     * Both result helpers build a fresh object per call, so callers can hand it straight to the
     * callback.
     */
    private JSONObject createSuccessResult() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return result;
    }

    private JSONObject createFailureResult(String message) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("message", message);
        return result;
    }
}
