package com.taobao.update.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the update SDK's alerts and toasts on the main thread.
 */
public final class TaskExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
