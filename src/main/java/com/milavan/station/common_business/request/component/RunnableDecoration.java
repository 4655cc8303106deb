package com.milavan.station.common_business.request.component;

/**
 * Wraps a task handed to a dispatch queue or a Handler, so it can be posted as a plain Runnable.
 */
public class RunnableDecoration implements Runnable {

    private final Runnable mRunnable;

    public RunnableDecoration(Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    public void run() {
        mRunnable.run();
    }
}
