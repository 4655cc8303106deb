/*
 * Weex module that reports the device accessibility state to script. Each method returns at once
 * when no callback is given. Otherwise it takes the context from the Weex instance if there is
 * one, passing null if not, and queries AccessibilityUtils. It answers with a JSON object:
 * isEnabled as a boolean, or services as an array of service name strings.
 */
package com.milavan.station.phone.weex.module;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.AccessibilityUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class STAccessibilityModule extends WXModule {
    public static final String TAG = "STAccessibilityModule";

    @JSMethod
    public void checkAccessibilityEnabled(JSCallback callback) {
        if (callback == null) {
            return;
        }
        
        Context context = null;
        if (mWXSDKInstance != null) {
            context = mWXSDKInstance.getContext();
        }
        boolean enabled = AccessibilityUtils.isAccessibilityEnabled(context);
        
        JSONObject result = new JSONObject();
        result.put("isEnabled",enabled);
        callback.invoke(result);
    }

    @JSMethod
    public void getEnabledAccessibilityServices(JSCallback callback) {
        if (callback == null) {
            return;
        }
        Context context = null;
        if (mWXSDKInstance != null) {
            context = mWXSDKInstance.getContext();
        }
        List<String> services =
            AccessibilityUtils.getEnabledAccessibilityServices(context);
         
        JSONArray servicesJSONArray = new JSONArray();
        // A null service list is answered as an empty array, so script never receives null.
        if (services != null) {
            for(String service: services) {
                servicesJSONArray.add(service);
            }
        }
        JSONObject result = new JSONObject();
        result.put("services",servicesJSONArray);
        callback.invoke(result);
    }
}
