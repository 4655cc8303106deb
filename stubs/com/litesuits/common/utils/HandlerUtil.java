/* Stand-in for the LiteCommon utility library (com.litesuits.common), which no registry serves: only the members this project calls. */
package com.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Main-thread posting. */
public class HandlerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
