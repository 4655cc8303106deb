/*
 * One shared fixed pool of two threads runs the tasks it is given. At most two run at once, and
 * the rest wait in the pool's queue.
 */
package com.milavan.station.ads.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The ads engine's small worker pool. */
public class SimpleThreadPool {
    private static final SimpleThreadPool INSTANCE = new SimpleThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static SimpleThreadPool getInstance() {
        return INSTANCE;
    }

    public void run(Runnable runnable) {
        // An exception thrown by a task ends only that task, and the pool replaces the worker
        // thread that ran it.
        executor.execute(runnable);
    }
}
