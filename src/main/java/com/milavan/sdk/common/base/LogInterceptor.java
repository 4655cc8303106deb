/*
 * Interceptor that writes each chain's request to the debug log with its tag in front, then passes
 * the chain on unchanged.
 */
package com.milavan.sdk.common.base;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.common.util.Log;

/**
 * 打印日志的拦截器
 */
public class LogInterceptor implements Interceptor {

    @NonNull
    private final String tag;

    public LogInterceptor(@NonNull String tag) {
        this.tag = tag;
    }

    @Override
    @NonNull
    public Chain intercept(@NonNull Chain chain) {
        Log.d("LogInterceptor", this.tag + ": " + chain.request());
        // Returns the same chain, so the request goes on exactly as it arrived.
        return chain;
    }
}
