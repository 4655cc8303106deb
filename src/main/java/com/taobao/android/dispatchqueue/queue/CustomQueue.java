/*
 * Queue backed by its own ExecutorService whose threads come from a QueueThreadFactory built with
 * the queue name. Submissions go straight to the executor. The base class applies priority at the
 * start of each block. destroy marks the state DESTROYED, shuts the executor down and optionally
 * waits for it to drain.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Process;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueState;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class CustomQueue extends AbstractQueue {
    private final ExecutorService threadPoolExecutor;
    private final String name;
    /**
     * Defaults to THREAD_PRIORITY_BACKGROUND. Because the value is read at the start of every
     * block, a later setPriority affects only blocks that start afterwards.
     */
    protected int priority = Process.THREAD_PRIORITY_BACKGROUND;

    /**
     * 设置优先级，值请参考 {@link Process#THREAD_PRIORITY_DEFAULT} 等,
     * <p>
     *
     * @param priority {@link Process#THREAD_PRIORITY_DEFAULT} 等
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 自定义队列，按 type 决定串行或并发
     *
     * @param name 队列名称
     */
    public CustomQueue(@NotNull String name, @NotNull QueueType type) {
        super(type);
        this.name = name;
        // A SERIAL queue gets one worker thread; any other type gets a cached pool that grows
        // threads on demand.
        if (QueueType.SERIAL.equals(type)) {
            threadPoolExecutor = Executors.newSingleThreadExecutor(new QueueThreadFactory(name));
        } else {
            threadPoolExecutor = Executors.newCachedThreadPool(new QueueThreadFactory(name));
        }
    }

    /**
     * 自定义队列，如果thread 小于等于1 则为串行队列
     *
     * @param name   队列名称
     * @param thread 线程数
     */
    public CustomQueue(@NotNull String name, int thread) {
        // The type is chosen before thread is clamped. A thread count of 0 or below gives a SERIAL
        // queue with one thread, while 4 gives a CONCURRENT queue with a fixed pool of 4.
        super(thread <= 1 ? QueueType.SERIAL : QueueType.CONCURRENT);
        if (thread < 1) {
            thread = 1;
        }
        this.name = name;
        threadPoolExecutor = Executors.newFixedThreadPool(thread, new QueueThreadFactory(name));
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        // After destroy, the executor refuses new submissions and submit throws
        // RejectedExecutionException.
        return threadPoolExecutor.submit(block);
    }

    @Override
    public void destroy(long waitTime, @NotNull TimeUnit timeUnit) {
        queueState.set(QueueState.DESTROYED);
        threadPoolExecutor.shutdown();
        // A waitTime of 0 or less returns immediately. Because shutdown() is used rather than
        // shutdownNow(), already queued tasks still run either way.
        if (waitTime > 0) {
            try {
                threadPoolExecutor.awaitTermination(waitTime, timeUnit);
            } catch (InterruptedException ignore) {
                // Restores the interrupt flag that awaitTermination cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
