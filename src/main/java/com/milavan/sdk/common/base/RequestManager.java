/*
 * Keeps one process-wide Volley RequestQueue, which init builds with an OkHttpStack and the two
 * getters hand out.
 */
package com.milavan.sdk.common.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Request Queue Manager
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    private RequestManager() {}

    /**
     * 初始化RequestQueue
     */
    public static void init(Context context) {
        // Each call replaces any queue built by an earlier call.
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    /**
     * Get RequestQueue
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Returns null before init, where getRequestQueue would throw.
     */
    public static RequestQueue getRequestQueueNoThrowable() {
        return mRequestQueue;
    }

}
