/*
 * Queue that runs blocks on the thread of a given Looper. Each block is wrapped in a
 * FutureHandlerTask and posted to a Handler for that looper. The delayed variant uses postDelayed
 * instead of the base class's DelayQueueProcessor path. Equality and hashing follow the looper.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.handler.FutureHandlerTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class LooperQueue extends AbstractQueue {
    @NotNull
    private final Handler handler;

    public LooperQueue(@NotNull Looper looper) {
        // A Looper processes one message at a time, so the queue is always SERIAL.
        super(QueueType.SERIAL);
        this.handler = new Handler(looper);
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        FutureHandlerTask<T> futureHandlerTask = new FutureHandlerTask<>(block, handler);
        handler.post(futureHandlerTask);
        return futureHandlerTask;
    }

    @Override
    public void destroy(long waitTime, TimeUnit timeUnit) {
        // Always throws; the looper's lifetime is not managed here.
        throw new RuntimeException(getClass().getSimpleName() + " not support destroy");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof LooperQueue)) return false;

        LooperQueue that = (LooperQueue) o;

        // Two queues are equal when their handlers' loopers are equal or both are null.
        return !(handler.getLooper() != null ? !handler.getLooper()
                .equals(that.handler.getLooper()) : that.handler.getLooper() != null);

    }

    @NotNull
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getName() {
        return String.format("LooperQueue:%s", handler.getLooper());
    }

    @Override
    public int getPriority() {
        // Above THREAD_PRIORITY_LOWEST, so the base class never changes the looper thread's
        // priority.
        return Integer.MAX_VALUE;
    }

    @Override
    public int hashCode() {
        return handler.getLooper() != null ? handler.getLooper().hashCode() : super.hashCode();
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block, long timeout, TimeUnit timeUnit) {
        FutureHandlerTask<T> futureHandlerTask = new FutureHandlerTask<>(block, handler);
        // toMillis truncates, so a delay of 1500 microseconds posts after 1 ms.
        handler.postDelayed(futureHandlerTask, timeUnit.toMillis(timeout));
        return futureHandlerTask;
    }
}
