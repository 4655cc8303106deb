/*
 * Shared queues, one per GlobalQueuePriority. Each block is wrapped in a FutureTask and handed to
 * the singleton GlobalQueueProcessor under its priority. Equality and hashing depend only on that
 * priority, so two instances with the same priority are interchangeable.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Process;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * GlobalQueue，特点
 * 后台队列是串行队列，其他是并发队列，具备4种优先级
 * <p>
 * 该队列会在不同优先级间轮询，优先级高的先执行。
 * <p>
 * 此队列不可销毁。
 */
public class GlobalQueue extends AbstractQueue {

    private final GlobalQueuePriority globalQueuePriority;

    public GlobalQueue(@NotNull GlobalQueuePriority globalQueuePriority) {
        super(globalQueuePriority == GlobalQueuePriority.BACK_GROUND ? QueueType.SERIAL : QueueType.CONCURRENT);
        this.globalQueuePriority = globalQueuePriority;
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        FutureTask<T> futureTask = new FutureTask<>(block);
        // The processor refuses tasks after its shutdown, and the task is then cancelled so get()
        // throws CancellationException rather than waiting forever.
        if (!GlobalQueueProcessor.getInstance().execute(futureTask, globalQueuePriority)) {
            futureTask.cancel(false);
        }
        return futureTask;
    }

    @Override
    public void destroy(long waitTime, @NotNull TimeUnit timeUnit) {
        // Always throws, since every instance feeds the shared processor.
        throw new RuntimeException("GlobalQueue not support destroy");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GlobalQueue that = (GlobalQueue) o;

        return globalQueuePriority == that.globalQueuePriority;

    }

    @Override
    public String getName() {
        return globalQueuePriority.name();
    }

    @Override
    public int getPriority() {
        // Maps to Android thread priorities: LOW is 0 + 10 = 10 and HIGH is 0 - 2 = -2. All four
        // values are at most THREAD_PRIORITY_LOWEST, so the base class applies each of them.
        switch (globalQueuePriority) {
            case BACK_GROUND:
                return Process.THREAD_PRIORITY_LOWEST;
            case LOW:
                return Process.THREAD_PRIORITY_DEFAULT + 10;
            case DEFAULT:
                return Process.THREAD_PRIORITY_DEFAULT;
            case HIGH:
                return Process.THREAD_PRIORITY_DEFAULT - 2;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int hashCode() {
        return globalQueuePriority != null ? globalQueuePriority.hashCode() : 0;
    }
}
