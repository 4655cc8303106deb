/*
 * Adapts hybrid call results to an ExtensionBridge.ExtensionCallback. Every failure goes to one of
 * the callback's onFail overloads. Successes are wrapped by getSuccessResponse before onSuccess
 * unless sent direct, and keep-alive successes of the onMessage method become named events. The
 * callback lives in a field that setExtensionCallback must fill before any result arrives.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.pigeon.Message;

/**
 * the bridgeContext to internal
 */
public class CNMiniContext extends ABSCNHbridContext {
    /**
     * Receiver of every result; it is null until setExtensionCallback runs, and no method here
     * checks it.
     */
    private ExtensionBridge.ExtensionCallback extensionCallback;

    public CNMiniContext(Context mContext, String appId, String method, String params, boolean waitAlive) {
        super(mContext, appId, method, params, waitAlive);
    }

    @Override
    public void onFail(int code, String msg) {
        extensionCallback.onFail(code, msg);
    }

    @Override
    public void onFailAndKeepAlive(int code, String msg) {
        extensionCallback.onFail(code, msg);
    }


    @Override
    public void onFailDirect(String msg) {
        extensionCallback.onFail(msg);
    }

    @Override
    public void onSuccess(String result) {
        JSON resultJson = getSuccessResponse(result);
        extensionCallback.onSuccess(resultJson.toJSONString());
    }

    @Override
    public void onSuccessAndKeepAlive(String result) {
        // Only onMessage calls are routed as events: the raw result is read as a Message, its name
        // becomes the event name, and the wrapped response is the payload.
        if (getMethod().equals("onMessage")) {
            Message message = JSON.parseObject(result, Message.class);
            JSONObject resultJson = getSuccessResponse(result);
            extensionCallback.sendEvent(message.name, resultJson);
        } else {
            JSON resultJson = getSuccessResponse(result);
            extensionCallback.onSuccess(resultJson.toJSONString());
        }
    }

    @Override
    public void onSuccessDirect(String result) {
        extensionCallback.onSuccess(result);
    }

    public void setExtensionCallback(ExtensionBridge.ExtensionCallback extensionCallback) {
        this.extensionCallback = extensionCallback;
    }
}
