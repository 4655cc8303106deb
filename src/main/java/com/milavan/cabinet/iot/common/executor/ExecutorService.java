/*
 * Contract for posting Runnables through a handler, generally or to the UI, and exposing a default
 * Looper.
 */
package com.milavan.cabinet.iot.common.executor;

import android.os.Looper;

public interface ExecutorService {

    public void postHandlerTask(Runnable r);

    public void postTask(Runnable r);

    public void postUITask(Runnable r);

    public Looper getDefaultLooper();
}
