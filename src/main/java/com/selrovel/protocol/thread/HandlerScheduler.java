/*
 * Backs TaskScheduler with one HandlerThread started in the constructor, so every posted runnable
 * runs serially on that thread.
 */
package com.selrovel.protocol.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerScheduler extends TaskScheduler {
    Handler handler;

    public HandlerScheduler() {
        HandlerThread handlerThread = new HandlerThread("ioWorker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void post(Runnable task) {
        handler.post(task);
    }

    @Override
    protected void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    @Override
    public void cancel(Runnable task) {
        // Removes only pending posts of this exact Runnable instance; a run already in progress is
        // not stopped.
        handler.removeCallbacks(task);
    }
}
