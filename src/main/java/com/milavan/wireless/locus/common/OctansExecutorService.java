/*
 * Process-wide thread pool that runs submitted Runnables in the background. getInstance builds the
 * single instance lazily under a class lock. Each execute call first fetches the pool, rebuilding
 * it if it has been shut down or terminated, and then hands over the task.
 */
package com.milavan.wireless.locus.common;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OctansExecutorService {
    /**
     * Ten core threads run tasks; once all of them are busy, further tasks wait in the unbounded
     * deque.
     */
    private static final int CORE_POOLSIZE = 10;
    private static final int MAX_POOLSIZE = 20;
    /**
     * initThreadPoolExecutor reads this as milliseconds, so threads above the core count are let
     * go after three seconds idle.
     */
    private static final int KEEPALIVE_TIME = 3000;
    private ThreadPoolExecutor threadPoolExecutor;
    private static OctansExecutorService instance;
    public static OctansExecutorService getInstance() {
        if (instance == null) {
            synchronized (OctansExecutorService.class) {
                if (instance == null) {
                    instance = new OctansExecutorService();
                }
            }
        }
        return instance;
    }

    private OctansExecutorService() {
        initThreadPoolExecutor();
    }

    private void initThreadPoolExecutor() {
        // The state is checked once without the lock and again inside it, so two threads that both
        // find a dead pool create only one replacement.
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated()) {
            synchronized (this) {
                if (threadPoolExecutor == null || threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    LinkedBlockingDeque<Runnable> runnables = new LinkedBlockingDeque<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    // Tasks the pool rejects are dropped silently instead of raising
                    // RejectedExecutionException.
                    ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
                    threadPoolExecutor = new ThreadPoolExecutor(CORE_POOLSIZE, MAX_POOLSIZE, KEEPALIVE_TIME,
                            unit, runnables, threadFactory, discardPolicy);
                }
            }
        }
    }
    private boolean isAliveThreadPoolExecutor() {
        return !(threadPoolExecutor == null || threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated());
    }

    private ThreadPoolExecutor getThreadPoolExecutor() {
        if (!isAliveThreadPoolExecutor()) {
            initThreadPoolExecutor();
        }

        return threadPoolExecutor;
    }

    public void execute(Runnable runnable) {
        getThreadPoolExecutor().execute(runnable);
    }
}
