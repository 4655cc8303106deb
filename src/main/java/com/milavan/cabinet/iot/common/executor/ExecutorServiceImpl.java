/*
 * Implements ExecutorService with three targets: a lazily started handler thread that runs posted
 * tasks one at a time in order, an unbounded cached pool for parallel work, and the main looper.
 */
package com.milavan.cabinet.iot.common.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks on one background handler thread, a shared worker pool, or the main thread.
 */
public class ExecutorServiceImpl implements ExecutorService {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Executor pool = Executors.newCachedThreadPool();
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Synchronized so that concurrent first calls start only one thread.
     */
    private synchronized Handler handler() {
        if (handler == null) {
            handlerThread = new HandlerThread("iot-executor");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    @Override
    public void postHandlerTask(Runnable r) {
        handler().post(r);
    }

    @Override
    public void postTask(Runnable r) {
        pool.execute(r);
    }

    @Override
    public void postUITask(Runnable r) {
        uiHandler.post(r);
    }

    @Override
    public Looper getDefaultLooper() {
        // Calling this starts the background thread if no task has been posted yet.
        return handler().getLooper();
    }
}
