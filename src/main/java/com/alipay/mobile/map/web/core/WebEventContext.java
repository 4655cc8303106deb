/*
 * Collects the result of handling one WebEvent. A sync context only stores the result for the
 * caller to read with getResult. An async context also sends it once to the page through its
 * bridge, keyed by callbackId. sendSuccess and sendError build the standard success or error
 * objects and pass them through sendResult.
 */
package com.alipay.mobile.map.web.core;

import com.alibaba.fastjson.JSONObject;

public class WebEventContext {
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_INVALID_PARAM = 2;
    public static final int ERROR_UNKNOWN = 3;
    public static final int ERROR_FORBIDDEN = 4;

    protected JSONObject mResult;
    protected Bridge mBridge;
    protected String mCallbackId;
    protected boolean mSync;

    public WebEventContext() {
        mSync = true;
    }

    public WebEventContext(Bridge bridge, String callbackId) {
        mSync = false;
        mBridge = bridge;
        mCallbackId = callbackId;
    }

    public JSONObject getResult() {
        return mResult;
    }

    public void sendSuccess() {
        JSONObject result = new JSONObject();
        result.put(WebBridge.PARAM_SUCCESS, true);
        sendResult(result);
    }

    public void sendError(int error) {
        this.sendError(error, null);
    }

    public void sendError(int error, String errorMessage) {
        JSONObject jsError = new JSONObject();
        jsError.put(WebBridge.PARAM_ERROR, error);
        // A null message is filled in from the code; a code outside the four listed keeps a null
        // message.
        if (errorMessage == null) {
            switch (error) {
                case ERROR_NOT_FOUND:
                    errorMessage = "not found!";
                    break;
                case ERROR_INVALID_PARAM:
                    errorMessage = "invalid param!";
                    break;
                case ERROR_UNKNOWN:
                    errorMessage = "unknown!";
                    break;
                case ERROR_FORBIDDEN:
                    errorMessage = "forbidden!";
                    break;
            }
        }
        jsError.put(WebBridge.PARAM_ERROR_MESSAGE, errorMessage);
        sendResult(jsError);
    }

    public void sendResult(JSONObject result) {
        mResult = result;
        if (mSync) return;

        // The bridge is dropped after one send, so a second call, such as an error after a result,
        // only replaces mResult.
        if (mBridge != null) {
            JSONObject nebulaMessage = new JSONObject();
            nebulaMessage.put("callbackId", mCallbackId);
            nebulaMessage.put("result", result);
            mBridge.sendMessageToWeb(nebulaMessage.toJSONString());
            mBridge = null;
        }
    }
}
