package com.milavan.one.hybrid.common.base;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * Base of the hybrid modules: one class serves Weex (as a WXModule with @JSMethod methods) and
 * the H5 container (its actions, listed by geH5PluginActions, are routed to onH5Event).
 */
public abstract class BaseCNCHybridModule extends WXModule {

    private static final String TAG = "BaseCNCHybridModule";

    /** The activity of the H5 event being handled; null for Weex calls. */
    private Activity h5Activity;

    /** The H5 actions this module handles, without the module name. */
    public abstract List<String> geH5PluginActions();

    protected abstract boolean onH5Event(H5Event event, H5BridgeContext bridgeContext);

    /** Entry point of the H5 plugin: remembers the event's activity and handles the event. */
    public boolean handleH5Event(H5Event event, H5BridgeContext bridgeContext) {
        if (event != null && event.getActivity() != null) {
            h5Activity = event.getActivity();
        }
        try {
            return onH5Event(event, bridgeContext);
        } catch (Exception e) {
            handleCommonException(e);
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1006, "Native-Exception!"));
            return true;
        }
    }

    /** The activity of the current H5 page, else the Weex instance's context. */
    public Activity getActivity() {
        if (h5Activity != null) {
            return h5Activity;
        }
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            return (Activity) mWXSDKInstance.getContext();
        }
        return null;
    }

    public Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
    }

    /** The method part of an action "Module.method". */
    protected String getH5Method(H5Event event) {
        String action = event.getAction();
        if (action == null) {
            return "";
        }
        int index = action.indexOf(".");
        return index >= 0 ? action.substring(index + 1) : action;
    }

    /** The parameters of the H5 call; never null. */
    protected JSONObject getH5Data(H5Event event) {
        JSONObject param = event.getParam();
        return param == null ? new JSONObject() : param;
    }

    protected String getStringFromH5Data(H5Event event, String key) {
        JSONObject param = event.getParam();
        return param == null ? null : param.getString(key);
    }

    protected int getIntFromH5Data(H5Event event, String key) {
        JSONObject param = event.getParam();
        return param == null ? 0 : param.getIntValue(key);
    }

    protected <T> T getObjFromH5Data(H5Event event, Class<T> clazz) {
        JSONObject param = event.getParam();
        return param == null ? null : JSON.toJavaObject(param, clazz);
    }

    /** Sends a result to the H5 page as JSON. */
    protected void sendResultToH5(H5BridgeContext bridgeContext, Object result) {
        if (bridgeContext == null) {
            return;
        }
        try {
            Object json = JSON.toJSON(result);
            bridgeContext.sendBridgeResult(json instanceof JSONObject ? (JSONObject) json : wrap(json));
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    private static JSONObject wrap(Object data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        return jsonObject;
    }

    /** Sends a response to Weex; if invoking fails, the failure goes through the same callback. */
    protected void sendResultToWeex(JSCallback weexJSCallback, HybridResponse result) {
        if (weexJSCallback == null) {
            return;
        }
        try {
            weexJSCallback.invoke(result);
        } catch (Exception e) {
            handleWeexException(e, weexJSCallback, HybridResponse.newFailResponse(1001, e.toString()));
        }
    }

    /** Logs the exception and sends the failure response, with the cause's text as data. */
    protected void handleWeexException(Exception e, JSCallback weexJSCallback, HybridResponse hybridResponse) {
        handleCommonException(e);
        if (e.getCause() != null) {
            hybridResponse.data = e.getCause().toString();
        }
        if (weexJSCallback != null) {
            weexJSCallback.invoke(hybridResponse);
        }
    }

    protected void handleCommonException(Exception e) {
        CNLog.e(TAG, e.getMessage(), e);
    }
}
