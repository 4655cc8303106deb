/*
 * Turns a native completion into a single asynchronous call of handleResult with the context given
 * at construction.
 */
package com.alipay.mobile.network.ccdn.jni;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.network.ccdn.util.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance starts its own HandlerThread, which is quit once the result is handled. Results run on that
 * thread, not on the thread calling onComplete.
 */
public abstract class ThreadIsolatedCallback<T> implements NativeCallback {
    private static final String TAG = "ThreadIsolatedCallback";

    /**
     * Only numbers thread names, e.g. the second instance created runs on
     * "IsolatedCallbackThread#2".
     */
    private static volatile AtomicInteger SEQ = new AtomicInteger(0);

    private T context;
    private Handler handler;

    public ThreadIsolatedCallback(T context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("IsolatedCallbackThread#" + SEQ.incrementAndGet());
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final void onComplete(final int result) {
        // Exceptions from handleResult are logged, not rethrown, and the finally block quits the
        // looper even then; a second onComplete posts to a quit looper, so its result is not
        // handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handleResult(context, result);
                } catch (Exception e) {
                    Logger2.logException(TAG, "call handleResult error: " + e.getMessage(), e);
                } finally {
                    handler.getLooper().quit();
                }
            }
        });
    }

    protected abstract void handleResult(T context, int result);
}
