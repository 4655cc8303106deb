/*
 * Binds the hybrid result methods to a Weex JSCallback. Plain variants call invoke, keep-alive
 * variants use invokeAndKeepAlive so later results can follow, and the Direct variants pass the
 * raw string instead of an envelope. Results are dropped while no callback is set.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

public class CNHWeexContext extends ABSCNHbridContext {

    private JSCallback mJSCallback;

    public CNHWeexContext(Context context, String path, String method, String params, boolean isSync) {
        super(context, path, method, params, isSync);
    }

    public void setJSCallback(JSCallback context) {
        this.mJSCallback = context;
    }

    @Override
    public void onFail(int errCode, String msg) {
        if (mJSCallback != null) {
            JSONObject jsonObject = getFailResponse(errCode, msg);
            mJSCallback.invoke(jsonObject);
        }
    }

    @Override
    public void onFailAndKeepAlive(int errCode, String msg) {
        if (mJSCallback != null) {
            JSONObject jsonObject = getFailResponse(errCode, msg);
            mJSCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    @Override
    public void onFailDirect(String data) {
        if (mJSCallback != null) {
            // The string is passed as is, without parsing, unlike the H5 context, which turns it
            // into a JSON object first.
            mJSCallback.invoke(data);
        }

    }

    @Override
    public void onSuccess(String data) {
        if (mJSCallback != null) {
            JSONObject jsonObject = getSuccessResponse(data);
            mJSCallback.invoke(jsonObject);
        }
    }

    @Override
    public void onSuccessAndKeepAlive(String data) {
        if (mJSCallback != null) {
            JSONObject jsonObject = getSuccessResponse(data);
            mJSCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    @Override
    public void onSuccessDirect(String data) {
        if (mJSCallback != null) {
            mJSCallback.invoke(data);
        }
    }

}
