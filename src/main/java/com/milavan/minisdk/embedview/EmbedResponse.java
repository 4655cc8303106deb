package com.milavan.minisdk.embedview;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/** The page's call that a message or render of an embedded view answers to. */
public class EmbedResponse {

    private final WVCallBackContext callback;

    public EmbedResponse(WVCallBackContext callback) {
        this.callback = callback;
    }
}
