/*
 * Binds the hybrid result methods to an H5 container bridge context. The plain and keep-alive
 * variants wrap the data in the base envelopes. The Direct variants parse the given string as a
 * JSON object and send it without an envelope. Keep-alive variants use
 * sendBridgeResultWithCallbackKept, so the page callback can fire again. Until setH5BridgeContext
 * is called, every result is dropped.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

public class CNHNBContext extends ABSCNHbridContext {

    private H5BridgeContext mH5BridgeContext;

    /**
     * Taking an Activity lets the base getActivity return it even without setActivity.
     */
    public CNHNBContext(Activity context, String path, String method, String params, boolean sync) {
        super(context, path, method, params, sync);
    }

    public void setH5BridgeContext(H5BridgeContext context) {
        this.mH5BridgeContext = context;
    }

    @Override
    public void onFail(int errCode, String msg) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = getFailResponse(errCode, msg);
            mH5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    @Override
    public void onFailAndKeepAlive(int errCode, String msg) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = getFailResponse(errCode, msg);
            mH5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
        }
    }

    @Override
    public void onFailDirect(String data) {
        if (mH5BridgeContext != null) {
            // No envelope is added here; the data must be JSON object text for parseObject to
            // accept it.
            mH5BridgeContext.sendBridgeResult(JSON.parseObject(data));
        }
    }

    @Override
    public void onSuccess(String data) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = getSuccessResponse(data);
            mH5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    @Override
    public void onSuccessAndKeepAlive(String data) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = getSuccessResponse(data);
            mH5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
        }
    }

    @Override
    public void onSuccessDirect(String data) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(JSON.parseObject(data));
        }
    }


}
