/*
 * Shows short toasts through the application context rather than the caller's. Show2UI runs show
 * directly when already on the main thread and otherwise posts it there.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the login SDK; Show2UI may be called from any thread.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        // A null context or message shows nothing.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void Show2UI(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, message);
        } else {
            // A handler on the main looper is made per call, so any thread can post without a
            // looper of its own.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, message);
                }
            });
        }
    }
}
