package com.milavan.wenger_base.nrpf;

import android.os.Handler;
import android.os.Looper;

import com.milavan.wenger_base.log.WLog;

/**
 * Runs an asynchronous step on the calling (worker) thread and delivers its outcome on the main
 * thread through {@link NRPFCallback}.
 */
public class NRPFExecutor {
    private static final String TAG = "NRPFExecutor";
    private static final NRPFExecutor INSTANCE = new NRPFExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NRPFExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task synchronously on the caller's thread, then reports once. An exception goes to
     * onError with its message and returns early, so isSuccess is not read from a half-run task;
     * otherwise success hands over getResult, and failure hands over the task's code and error.
     */
    public <T> void execute(NRPFASync task, Class clazz, NRPFCallback.CallbackListener<T> listener) {
        // Created before running, so both failure paths and the success path share one callback
        // built on the single main-thread handler.
        NRPFCallback<T> callback = new NRPFCallback<>(mainHandler, listener, clazz);
        try {
            // If run throws, only the exception message reaches the callback, with no code from
            // the task.
            task.run();
        } catch (Exception e) {
            WLog.e(TAG, task.alias() + " run error: " + e.getMessage());
            callback.onError(task, e.getMessage());
            return;
        }
        if (task.isSuccess()) {
            callback.onSuccess(task.getResult());
        } else {
            callback.onError(task, task.getCode(), task.getError());
        }
    }
}
