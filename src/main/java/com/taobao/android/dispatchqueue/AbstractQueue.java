/*
 * Base class for dispatch queues that turns Runnable and Callable submissions into Futures. Each
 * block is wrapped so that the worker thread records the owning queue in a thread-local and
 * applies the queue's priority before running it. The wrapped block is then handed to the
 * subclass's asyncRun. The sync variants block on async(...).get(). Delayed submissions are timed
 * by DelayQueueProcessor and only reach asyncRun once the delay has passed, while the caller holds
 * a FutureDelegate that follows that hand-over.
 */
package com.taobao.android.dispatchqueue;

import android.os.Process;

import com.taobao.android.dispatchqueue.queue.DelayQueueProcessor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractQueue implements Queue {
    /**
     * Per-thread record of which queue is running the current block; it is set at block start and
     * removed in a finally, so pooled threads never keep a stale queue between tasks.
     */
    protected static final ThreadLocal<Queue> THREAD_QUEUE = new ThreadLocal<>();
    /**
     * Starts as NORMAL; subclasses such as CustomQueue switch it to DESTROYED.
     */
    protected AtomicReference<QueueState> queueState = new AtomicReference<QueueState>(QueueState.NORMAL);
    private final QueueType queueType;

    protected AbstractQueue(@NotNull QueueType queueType) {
        this.queueType = queueType;
    }

    /**
     * Builds the Callable that actually reaches the executor, binding currentQueue into
     * THREAD_QUEUE for the duration of block.call().
     */
    private <T> Callable<T> getRunBlock(final Callable<T> block, final Queue currentQueue) {
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                THREAD_QUEUE.set(currentQueue);
                try {
                    int priority = getPriority();
                    // Android priorities grow numerically as they get weaker, so every value up to
                    // THREAD_PRIORITY_LOWEST (19) is applied, for example BACKGROUND (10).
                    // Integer.MAX_VALUE, returned by LooperQueue, skips the call and leaves the
                    // thread as it is. Any failure from setThreadPriority is swallowed so the
                    // block still runs.
                    if (priority <= Process.THREAD_PRIORITY_LOWEST) {
                        Process.setThreadPriority(priority);
                    }
                } catch (Throwable ignore) {

                }
                try {
                    return block.call();
                } finally {
                    // Runs even when the block throws, so the thread-local is always cleared.
                    THREAD_QUEUE.remove();
                }
            }
        };
    }

    @Override
    public Queue async(@NotNull final Runnable block) {
        // The Future is discarded, so an exception thrown by the Runnable is kept only inside that
        // unreachable Future. The call returns this for chaining.
        async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                block.run();
                return null;
            }
        });
        return this;
    }

    /**
     * Returns the delegate at once. When the delay elapses, the scheduled callable submits the
     * block through the one-argument asyncRun and swaps the delegate to the real task future. If
     * that swap happens before schedule() returns, setScheduleDelegate sees a non-null delegate
     * and does not overwrite it.
     */
    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block, long time, TimeUnit unit) {
        final FutureDelegate<T> delegate = new FutureDelegate<>();
        delegate.setScheduleDelegate(DelayQueueProcessor.getInstance().schedule(new Callable<Future<T>>() {
            @Override
            public Future<T> call() throws Exception {
                Future<T> future = asyncRun(block);
                delegate.setDelegate(future);
                return future;
            }
        }, time, unit));
        return delegate;
    }

    @Override
    public QueueState getState() {
        return queueState.get();
    }

    @Override
    public QueueType getType() {
        return queueType;
    }

    @Override
    public Queue sync(@NotNull final Runnable block) {
        // Waits for the block to finish, then returns this whether it succeeded or failed; both
        // checked exceptions are dropped.
        try {
            sync(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    block.run();
                    return null;
                }
            });
        } catch (ExecutionException e) {
            //ignore
        } catch (InterruptedException e) {
            //ignore
        }
        return this;
    }

    protected abstract <T> Future<T> asyncRun(@NotNull Callable<T> block);

    @Override
    public <T> Future<T> async(Callable<T> callable) {
        // Binds this queue as the value that THREAD_QUEUE exposes while the callable runs.
        return asyncRun(getRunBlock(callable, this));
    }

    @Override
    public <T> T sync(Callable<T> callable) throws ExecutionException, InterruptedException {
        // Blocks the calling thread until the task completes; a failure inside the task arrives as
        // ExecutionException.
        return async(callable).get();
    }

    @Override
    public <T> Future<T> async(Callable<T> callable, long l, TimeUnit timeUnit) {
        return asyncRun(getRunBlock(callable, this), l, timeUnit);
    }

    /**
     * Future that first stands for the pending delay (scheduleDelegate) and later for the
     * submitted task (delegate). All reads and writes of the two fields synchronize on this
     * instance.
     */
    private static class FutureDelegate<T> implements Future<T> {
        private Future<T> delegate;
        private ScheduledFuture<Future<T>> scheduleDelegate;

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            Future future = getCurrentFuture();
            // With nothing attached yet, cancel reports true. Cancelling while only the scheduled
            // future exists stops the block from ever being submitted; cancelling afterwards
            // targets the real task.
            return future == null || future.cancel(mayInterruptIfRunning);
        }

        @Nullable
        private Future getCurrentFuture() {
            synchronized (this) {
                // The real task future wins over the scheduled one once it exists.
                if (delegate != null) {
                    return delegate;
                } else if (scheduleDelegate != null) {
                    return scheduleDelegate;
                }
                return null;
            }
        }

        @NotNull
        private FutureContainer<T> getCurrentFutureContainer() {
            // Copies both fields under one lock so get() acts on a consistent pair without holding
            // the lock while it blocks.
            FutureContainer<T> container = new FutureContainer<>();
            synchronized (this) {
                container.delegate = delegate;
                if (container.delegate == null) {
                    container.scheduleDelegate = scheduleDelegate;
                }
            }
            return container;
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            FutureContainer<T> currentFutureContainer = getCurrentFutureContainer();
            Future<T> delegate = currentFutureContainer.delegate;
            ScheduledFuture<Future<T>> scheduleDelegate = currentFutureContainer.scheduleDelegate;
            if (delegate != null) {
                return delegate.get();
            } else if (scheduleDelegate != null) {
                // First waits out the delay and the submission, then waits on the task future that
                // the submission produced.
                Future<T> future = scheduleDelegate.get();
                return future.get();
            }
            // Reached only when neither future has been attached.
            return null;
        }

        @Override
        public boolean isCancelled() {
            Future future = getCurrentFuture();
            return future == null || future.isCancelled();
        }

        @Override
        public boolean isDone() {
            Future future = getCurrentFuture();
            // Reports false while no future is attached.
            return future != null && future.isDone();
        }

        public void setDelegate(Future<T> delegate) {
            synchronized (this) {
                this.delegate = delegate;
                // Dropping the scheduled future ensures later calls wait on the task itself.
                this.scheduleDelegate = null;
            }
        }

        public void setScheduleDelegate(ScheduledFuture<Future<T>> scheduleDelegate) {
            synchronized (this) {
                // Keeps a delegate that the scheduled callable has already set from being shadowed
                // by the scheduled future.
                if (this.delegate == null) {
                    this.scheduleDelegate = scheduleDelegate;
                }
            }
        }

        @Override
        public T get(long l, @NotNull TimeUnit timeUnit)
                throws InterruptedException, ExecutionException, TimeoutException {
            FutureContainer<T> currentFutureContainer = getCurrentFutureContainer();
            Future<T> delegate = currentFutureContainer.delegate;
            ScheduledFuture<Future<T>> scheduleDelegate = currentFutureContainer.scheduleDelegate;
            if (delegate != null) {
                return delegate.get(l, timeUnit);
            } else if (scheduleDelegate != null) {
                // Splits one timeout across both waits. For example, l = 500 ms with 300 ms spent
                // waiting on the schedule leaves 200 ms for the task. When nothing remains, the
                // task is checked with a zero timeout instead of waiting further.
                long start = System.currentTimeMillis();
                Future<T> future = scheduleDelegate.get(l, timeUnit);
                long spend = System.currentTimeMillis() - start;
                long remain = timeUnit.toMillis(l) - spend;
                if (remain > 0) {
                    return future.get(remain, TimeUnit.MILLISECONDS);
                } else {
                    return future.get(0, TimeUnit.NANOSECONDS);
                }
            }
            return null;
        }

        /**
         * Snapshot holder filled by getCurrentFutureContainer; only one of its fields is set at a
         * time.
         */
        private static class FutureContainer<T> {
            private Future<T> delegate;
            private ScheduledFuture<Future<T>> scheduleDelegate;
        }
    }
}
