/*
 * URL intercept handler that never intercepts: doURLIntercept returns false for every URL, context
 * and callback.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.taobao.windvane.urlintercept.a;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.verify.Verifier;

public class WVURLIntercepterHandlerImp implements WVURLIntercepterHandler {
    /**
     * The context argument is ignored, and the instance keeps no state.
     */
    public WVURLIntercepterHandlerImp(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean doURLIntercept(Context context, IWVWebView iwvWebView, String s, a.a_2 aCallback) {
        return false;
    }
}
