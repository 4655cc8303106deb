package com.milavan.sdk.common.util;

import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a failed server api call (api name, error code, message) to the log and to user tracking.
 */
public class RLog {
    private static final String TAG = "RLog";
    private static final String EVENT_API_ERROR = "api_error";

    public static void up(String apiName, String code, String msg) {
        Log.e(TAG, "api: " + apiName + " ,code: " + code + " ,msg: " + msg);
        Map<String, String> properties = new HashMap<>();
        properties.put("api", apiName == null ? "" : apiName);
        properties.put("code", code == null ? "" : code);
        properties.put("msg", msg == null ? "" : msg);
        CNStatisticHelper.customEvent(EVENT_API_ERROR, properties);
    }
}
