/*
 * Closes the hosting Activity when the page asks, then acknowledges with an empty success. A null
 * or non-Activity context gets a PARAM_ERR result instead, and nothing is closed.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;

/**
 * 当前页面关闭webview
 */
public class CloseWebViewPageImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        if (context != null && context instanceof Activity) {
            ((Activity)context).finish();
            callback.success();
        } else {
            callback.error(new WVResult(WVResult.PARAM_ERR));
        }
    }
}
