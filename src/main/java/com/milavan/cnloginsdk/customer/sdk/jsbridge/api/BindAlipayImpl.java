/*
 * Forwards a web page's bind request to CnmBind.bindAlipay and answers through the
 * WVCallBackContext once the UccCallback fires. A null or non-Activity context is answered at once
 * with a parameter error, and params is never read.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.ali.user.open.ucc.UccCallback;
import com.milavan.cnloginsdk.customer.sdk.CnmBind;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;

import java.util.Map;

public class BindAlipayImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, final Context context, final WVCallBackContext callback) {
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity)context;
            CnmBind.bindAlipay(activity, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    // The reply is posted to the Activity's UI thread rather than sent from
                    // whichever thread delivered the UccCallback result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackSuccess(callback, null);
                        }
                    });
                }

                @Override
                public void onFail(String s, final int i, final String s1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The int code is sent as its decimal text, e.g. 1004 becomes "1004",
                            // together with the failure message.
                            callbackFail(callback, String.valueOf(i), s1);
                        }
                    });
                }
            });
        } else {
            callbackWithParamError(callback);
        }
    }
}
