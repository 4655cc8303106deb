/*
 * Builds the map handed back to weex JavaScript callbacks: a fresh HashMap with the success flag,
 * the data object and the error object under keys from CNWXConstant.
 */
package com.milavan.android.cnweexsdk.util;

import com.milavan.android.cnweexsdk.etc.CNWXConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础回调处理类
 */
public class CNWXBaseCallBack {

    public static Map<String, Object> getCallBackOption(String key, Object data, Object error, boolean success, Object object) {
        Map<String, Object> result = new HashMap<String, Object>();
        // HashMap accepts null values, so a null data or error still leaves its key present in the
        // map.
        result.put(CNWXConstant.WEEX_API_SUCCESS, success);
        result.put(CNWXConstant.WEEX_API_DATA, data);
        result.put(CNWXConstant.WEEX_API_CALLBACK_ERROR_MESSAGE, error);
        return result;
    }
}
