/*
 * Runs Runnables either on one background HandlerThread named repetition or on the main thread.
 * getInstance creates the single object on its first call. init starts the thread once and builds
 * its Handler, so postTask and postTaskDelay need init first. postUITask works at any time because
 * the main-looper Handler is made with the object.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class ScheduleManager {
    private static final String TAG = "ScheduleManager";
    private static ScheduleManager INSTANCE;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private HandlerThread thread;
    private Handler handler;
    private static final int CHECK_ALIVE = 1;
    private static final int INIT_DEVICE_INFO = 2;

    private boolean hasInit = false;

    private ScheduleManager() {
    }

    public static ScheduleManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleManager();
        }
        return INSTANCE;
    }

    /**
     * Later calls return early and keep the first Context.
     */
    public void init(Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        mContext = context;
        thread = new HandlerThread("repetition");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {

                }
            }
        };
    }

    /**
     * Tasks run one at a time on the background thread in posting order; a null Runnable is
     * ignored.
     */
    public void postTask(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    /**
     * delayMillis counts from now on the uptime clock; a null Runnable is ignored.
     */
    public void postTaskDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs on the main thread; no init is needed.
     */
    public void postUITask(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

}
