/*
 * Hands the page's bind request to CnmBind.bindTaobao and replies through the WVCallBackContext
 * when the UccCallback reports back. Without an Activity context it answers straight away with a
 * parameter error, and params is ignored.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.ali.user.open.ucc.UccCallback;
import com.milavan.cnloginsdk.customer.sdk.CnmBind;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;

import java.util.Map;

public class BindTaobaoImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, final Context context, final WVCallBackContext callback) {
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity)context;
            CnmBind.bindTaobao(activity, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    // Both outcomes hop onto the Activity's UI thread before calling back,
                    // whatever thread the result arrived on.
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
                            // The numeric code becomes a string, e.g. -2 gives "-2", and the
                            // message is passed through unchanged.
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
