/*
 * Binds the hybrid result methods to a WindVane callback context, which takes strings. Failures go
 * to error and successes to success. The base envelopes are serialised with toString, while the
 * Direct variants pass the given string through unchanged. Only onSuccessAndKeepAlive keeps the
 * callback alive, and nothing is sent before setWVCallBackContext is called.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;

public class CNHWVContext extends ABSCNHbridContext {

    private WVCallBackContext mWVCallBackContext;

    public CNHWVContext(Context context, String domain, String method, String params, boolean isSync) {
        super(context, domain, method, params, isSync);
    }

    public void setWVCallBackContext(WVCallBackContext context) {
        this.mWVCallBackContext = context;
    }

    @Override
    public void onFail(int errCode, String msg) {
        if (mWVCallBackContext != null) {
            // Declared as the JSON base type; toString serialises the envelope to JSON text for
            // the string-based callback.
            JSON jsonObject = getFailResponse(errCode, msg);
            mWVCallBackContext.error(jsonObject.toString());
        }
    }

    @Override
    public void onFailAndKeepAlive(int errCode, String msg) {
        if (mWVCallBackContext != null) {
            JSON jsonObject = getFailResponse(errCode, msg);
            mWVCallBackContext.error(jsonObject.toString());
        }
    }

    @Override
    public void onFailDirect(String data) {
        if (mWVCallBackContext != null) {
            // The raw string goes straight to error without parsing, unlike the H5 context, which
            // parses it first.
            mWVCallBackContext.error(data);
        }
    }

    @Override
    public void onSuccess(String data) {
        if (mWVCallBackContext != null) {
            JSON jsonObject = getSuccessResponse(data);
            mWVCallBackContext.success(jsonObject.toString());
        }

    }

    @Override
    public void onSuccessAndKeepAlive(String data) {
        if (mWVCallBackContext != null) {
            JSON jsonObject = getSuccessResponse(data);
            mWVCallBackContext.successAndKeepAlive(jsonObject.toString());
        }

    }

    @Override
    public void onSuccessDirect(String data) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(data);
        }

    }
}
