/*
 * Stand-in for the Mega ability framework's task scheduler: a named pool with a fixed number of
 * threads that runs submitted tasks in order of submission.
 */
package com.alibaba.android.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class MegaScheduler {

    private final ExecutorService executor;

    public MegaScheduler(String name, int threadCount) {
        final AtomicInteger index = new AtomicInteger();
        executor = Executors.newFixedThreadPool(Math.max(1, threadCount), r -> {
            Thread t = new Thread(r, name + "-" + index.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
