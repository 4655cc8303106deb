/*
 * Builds the single shared thread pool exposed as DEFAULT_EXECUTOR, sized from EnvHelper settings
 * when the class loads. Threads are named "prepare_N". A queue size of 0 selects a direct hand-off
 * queue; any other size selects a bounded fair queue. Rejected tasks are logged, then run on the
 * submitting thread.
 */
package com.milavan.print.core.compat;

import com.milavan.print.core.helper.EnvHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.LogManager2;
import app.util.Logger4;

public final class AsyncUtils {

    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Created once during static initialization, so the EnvHelper settings are read only the first
     * time AsyncUtils is used; later changes to them do not resize the pool.
     */
    public static final ExecutorService DEFAULT_EXECUTOR = executorService();


    /**
     * 创建线程池
     */
    private static ExecutorService executorService() {
        int core = EnvHelper.prepareCore();
        int max = EnvHelper.prepareMax();
        // One minute expressed in seconds (60), matching the TimeUnit.SECONDS passed to the pool
        // below.
        final long keepAliveTime = TimeUnit.MINUTES.toSeconds(1L);
        // A non-positive core is only logged and the pool is still built; the ThreadPoolExecutor
        // constructor throws IllegalArgumentException if core is negative, max is not above 0, or
        // max is below core.
        if (core <= 0) {
            log.info("no need prepare thread");
        }
        // 线程工厂
        final ThreadFactory tf = new ThreadFactory() {
            // One counter per factory, so thread names run prepare_0, prepare_1, and so on for the
            // life of the pool.
            final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public Thread newThread(final Runnable r) {
                final Thread t = new Thread(r);
                t.setName("prepare_" + counter.getAndIncrement());
                return t;
            }
        };
        // 使用的队列
        final BlockingQueue<Runnable> runnables = EnvHelper.prepareQueueSize() == 0 ? new SynchronousQueue<Runnable>(true) :
                new ArrayBlockingQueue<Runnable>(EnvHelper.prepareQueueSize(), true);
        // With the hand-off queue a task needs an idle thread or a new one up to max, otherwise it
        // is rejected; with queue size N, up to N tasks wait before threads beyond core are
        // started.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(core, max, keepAliveTime, TimeUnit.SECONDS, runnables, tf,
                new ThreadPoolExecutor.CallerRunsPolicy() {
                    @Override
                    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor e) {
                        // CallerRunsPolicy then runs the task on the submitting thread, or
                        // discards it if the pool has been shut down.
                        log.error("CallerRuns");
                        super.rejectedExecution(r, e);
                    }
                });
        // When true, core threads also exit after the one-minute idle time.
        executor.allowCoreThreadTimeOut(EnvHelper.prepareCoreAllowCoreThreadTimeOut());
        return executor;
    }
}
