/*
 * Delivers Callback results on the Android main thread. onSuccess and onException drop a null
 * callback silently, or else wrap the call in a Runnable for runOnUiThread. That method runs it at
 * once when already on the main thread and otherwise posts it to a shared main-looper Handler.
 */
package com.alibaba.wukong;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.taobao.verify.Verifier;

public class CallbackUtils {
    /**
     * Bound to the main looper when the class loads, so a Runnable posted from any thread runs on
     * the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public CallbackUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void runOnUiThread(Runnable runnable) {
        // Running inline on the main thread keeps the callback in step with the caller; posting
        // would defer it until the current message finishes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public static void onException(final Callback<?> callback, final String code, final String reason) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onException(code, reason);
            }
        });
    }

    public static <T> void onSuccess(final Callback<T> callback, final T object) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(object);
            }
        });
    }
}
