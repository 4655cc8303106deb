// Stand-in for the Havana login SDK's thread helper: background work on a shared pool, UI work on
// the main thread.
package com.taobao.login4android.qrcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return instance;
    }

    public void executeParallel(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
