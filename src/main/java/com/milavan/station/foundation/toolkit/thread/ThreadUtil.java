package com.milavan.station.foundation.toolkit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors: a fixed pool for parallel work and a single thread for work that
 * must run in order. Both are created on first use and live as long as the process.
 */
public class ThreadUtil {

    private static final int FIXED_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static ExecutorService sFixedThreadPool;
    private static ExecutorService sSingleThreadPool;

    public static synchronized ExecutorService getFixedThreadPool() {
        if (sFixedThreadPool == null) {
            sFixedThreadPool = Executors.newFixedThreadPool(FIXED_POOL_SIZE);
        }
        return sFixedThreadPool;
    }

    public static synchronized ExecutorService getSingleTheadPool() {
        if (sSingleThreadPool == null) {
            sSingleThreadPool = Executors.newSingleThreadExecutor();
        }
        return sSingleThreadPool;
    }
}
