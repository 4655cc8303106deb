/*
 * Base for bridge actions: a subclass implements execute and answers the page through these
 * helpers. Each helper does nothing when callback is null, so an action started without a callback
 * still runs.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.Map;

/**
 * One action of the CnMemberSdk bridge (CnmSdkPlugin), with the common ways to answer the page.
 */
public abstract class BaseCnmJsApi {

    public abstract void execute(String params, Context context, WVCallBackContext callback);

    /**
     * Success, with the entries of data (may be null) in the answer.
     */
    protected void callbackSuccess(WVCallBackContext callback, Map<String, Object> data) {
        if (callback == null) {
            return;
        }
        WVResult result = new WVResult(WVResult.SUCCESS);
        if (data != null) {
            // Each map entry becomes one field of the answer, next to its success status.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                result.addData(entry.getKey(), entry.getValue());
            }
        }
        callback.success(result);
    }

    protected void callbackFail(WVCallBackContext callback, String errorCode, String errorMessage) {
        if (callback == null) {
            return;
        }
        WVResult result = new WVResult(WVResult.FAIL);
        // Failures use the keys errorCode and errorMsg, unlike the errorMessage extra of the SDK
        // broadcasts.
        result.addData("errorCode", errorCode);
        result.addData("errorMsg", errorMessage);
        callback.error(result);
    }

    protected void callbackWithParamError(WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        // A parameter error sends only the PARAM_ERR status, with no code or message.
        callback.error(new WVResult(WVResult.PARAM_ERR));
    }
}
