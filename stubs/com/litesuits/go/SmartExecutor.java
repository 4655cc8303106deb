/* Stand-in for the LiteGo executor library (com.litesuits.go), which no registry serves: only the members this project calls. */
package com.litesuits.go;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A bounded thread pool: at most coreSize tasks run at once and queueSize wait. */
public class SmartExecutor implements Executor {
    private final ThreadPoolExecutor pool;

    public SmartExecutor() {
        this(Math.max(2, Runtime.getRuntime().availableProcessors()), 128);
    }

    public SmartExecutor(int coreSize, int queueSize) {
        pool = new ThreadPoolExecutor(coreSize, coreSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueSize));
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }

    public <T> Future<T> submit(Callable<T> task) {
        return pool.submit(task);
    }
}
