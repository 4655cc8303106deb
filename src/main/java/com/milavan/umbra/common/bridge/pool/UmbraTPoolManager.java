package com.milavan.umbra.common.bridge.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads of the hybrid framework: model work and hidden housekeeping tasks.
 */
public class UmbraTPoolManager {

    private static final ExecutorService MODEL_POOL = Executors.newFixedThreadPool(4);
    private static final ExecutorService HIDE_POOL = Executors.newSingleThreadExecutor();

    public static void submitTask(Runnable task) {
        MODEL_POOL.execute(task);
    }

    /** Runs a task the user does not wait for (cache writes and the like), one at a time. */
    public static void submitHideTask(Runnable task) {
        HIDE_POOL.execute(task);
    }
}
