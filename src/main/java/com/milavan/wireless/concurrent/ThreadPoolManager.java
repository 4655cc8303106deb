package com.milavan.wireless.concurrent;

import com.milavan.station.foundation.toolkit.thread.ThreadUtil;

import java.util.concurrent.Future;

/**
 * Process-wide pool for short background jobs; it runs them on the station's fixed thread pool.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return ThreadUtil.getFixedThreadPool().submit(task);
    }

    public void execute(Runnable task) {
        ThreadUtil.getFixedThreadPool().execute(task);
    }
}
