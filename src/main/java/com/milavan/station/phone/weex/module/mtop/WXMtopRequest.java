package com.milavan.station.phone.weex.module.mtop;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;

/**
 * The Mtop request of the Weex adapter module: the page's JSON params (api, v, param, ...) go out
 * as a hybrid Mtop request, and its result (success or failure) comes back to the JS callback as
 * a JSON object.
 */
public class WXMtopRequest {

    private final HybrideMtopRequest request = new HybrideMtopRequest();

    public void send(Context context, String params, final JSCallback callback) {
        request.send(context, params, new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                answer(callback, result);
            }

            @Override
            public void error(String result) {
                answer(callback, result);
            }
        });
    }

    private static void answer(JSCallback callback, String result) {
        if (callback != null) {
            callback.invoke(JSON.parse(result));
        }
    }
}
