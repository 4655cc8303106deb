package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

/**
 * Lets a WindVane plugin reuse the Weex module that does the same job: the module's JS callback
 * answers the page through the WindVane callback context, as JSON.
 */
class WVJSCallbackAdapter implements JSCallback {
    private final WVCallBackContext mCallback;

    WVJSCallbackAdapter(WVCallBackContext callback) {
        mCallback = callback;
    }

    @Override
    public void invoke(Object data) {
        if (mCallback != null) {
            mCallback.success(toJson(data));
        }
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        if (mCallback != null) {
            mCallback.successAndKeepAlive(toJson(data));
        }
    }

    static String toJson(Object data) {
        if (data == null) {
            return "{}";
        }
        if (data instanceof String) {
            return (String) data;
        }
        return JSON.toJSONString(data);
    }
}
