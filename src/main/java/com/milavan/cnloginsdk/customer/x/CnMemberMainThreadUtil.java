/*
 * Lazily created singleton that runs a Runnable on the main thread: inline when the caller is
 * already on it, else queued behind work posted earlier.
 */
package com.milavan.cnloginsdk.customer.x;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
public class CnMemberMainThreadUtil {
    private static volatile CnMemberMainThreadUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CnMemberMainThreadUtil() {
    }

    public static CnMemberMainThreadUtil getInstance() {
        // Double-checked locking; instance is volatile so no thread sees a half-built object.
        if (instance == null) {
            synchronized (CnMemberMainThreadUtil.class) {
                if (instance == null) {
                    instance = new CnMemberMainThreadUtil();
                }
            }
        }
        return instance;
    }

    public void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
