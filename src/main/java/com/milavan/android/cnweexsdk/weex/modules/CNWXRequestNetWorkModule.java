/*
 * Forwards network requests from Weex pages to a request class found by reflection.
 * cnNetworkRequest reads gateType from the JSON arguments and, unless it is "top", creates an
 * instance of that class. It then invokes the class's request method with the context, the raw
 * arguments, the callback id and the instance id.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;

public class CNWXRequestNetWorkModule extends WXModule {

    @WXModuleAnno
    public void cnNetworkRequest(String args, String errorCallback, String callback) {
        invokeRequest(args, errorCallback, callback);
    }

    private void invokeRequest(String args, String errorCallback, String callback) {
        // Kept when parsing fails; a parsed object without gateType sets null, and since
        // "top".equals(null) is false, that request is still sent.
        String gateType = "mtop";
        try {
            JSONObject jsonObject = JSON.parseObject(args);
            gateType = jsonObject.getString("gateType");
        } catch (Exception error) {
        }

        // "top" gateway requests are not sent
        if (!"top".equals(gateType)) {
            mtopRequest(args, callback);
        }
    }

    private void mtopRequest(String args, String callback) {
        try {
            Class<?> taobaoClass = Class.forName(CNWXConstant.WEEX_REQUEST_NETWORK_CLASS_KEY);
            Method method = taobaoClass.getMethod(CNWXConstant.WEEX_REQUEST_NETWORK_METHOD_KEY, Context.class, String.class, String.class, String.class);
            // The method is called on a fresh instance, so the class needs an accessible
            // no-argument constructor; exceptions are only printed and no reply is sent from here.
            method.invoke(taobaoClass.newInstance(), mWXSDKInstance.getContext(), args, callback, mWXSDKInstance.getInstanceId());
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Builds the same reflective call as mtopRequest, with the same class and method constants.
     */
    private void topRequest(String args, String callback) {
        try {
            Class<?> taobaoClass = Class.forName(CNWXConstant.WEEX_REQUEST_NETWORK_CLASS_KEY);
            Method method = taobaoClass.getMethod(CNWXConstant.WEEX_REQUEST_NETWORK_METHOD_KEY, Context.class, String.class, String.class, String.class);
            method.invoke(taobaoClass.newInstance(), mWXSDKInstance.getContext(), args, callback, mWXSDKInstance.getInstanceId());
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
