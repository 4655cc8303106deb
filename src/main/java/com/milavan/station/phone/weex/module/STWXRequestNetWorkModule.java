/*
 * Forwards script network requests to a class loaded by the name held in CNWXConstant.
 * cnNetworkRequest reads gateType from the JSON data and, unless it equals "top", creates an
 * instance of that class. It then invokes its request method with the context, the raw data, a
 * callback name and the instance id. Reflection failures are only logged.
 */
package com.milavan.station.phone.weex.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;

public class STWXRequestNetWorkModule extends WXModule
{
    @WXModuleAnno
    public void cnNetworkRequest(String data, String success, String fail) {
        invokeRequest(data, success, fail);
    }

    /**
     * 发起网络请求，gateType为top时不处理
     */
    private void invokeRequest(String data, String success, String fail) {
        // Starting at "mtop" means unparseable data still takes the request path. A parsed object
        // without gateType gives null, which also passes the check below.
        String gateType = "mtop";

        try {
            JSONObject object = JSON.parseObject(data);
            gateType = object.getString("gateType");
        } catch (Exception e) {

        }

        if (!"top".equals(gateType)) {
            // The fail name is the only callback name the reflected method receives.
            mtopRequest(data, fail);
        }
    }

    private void mtopRequest(String data, String jsCallback) {
        try {
            Class T = Class.forName(CNWXConstant.WEEX_REQUEST_NETWORK_CLASS_KEY);
            Object jsObj = T.newInstance();
            // The class needs a public no-argument constructor for newInstance and a method taking
            // Context, data, callback name and instance id in that order.
            Method method2 = T.getMethod(CNWXConstant.WEEX_REQUEST_NETWORK_METHOD_KEY, Context.class, String.class, String.class, String.class);
            method2.invoke(jsObj, mWXSDKInstance.getContext(), data, jsCallback, mWXSDKInstance.getInstanceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void topRequest(String data, String jsCallback) {
        try {
            Class T = Class.forName(CNWXConstant.WEEX_REQUEST_NETWORK_CLASS_KEY);
            Object jsObj = T.newInstance();
            Method method2 = T.getMethod(CNWXConstant.WEEX_REQUEST_NETWORK_METHOD_KEY, Context.class, String.class, String.class, String.class);
            method2.invoke(jsObj, mWXSDKInstance.getContext(), data, jsCallback, mWXSDKInstance.getInstanceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
