// Stand-in for the dispatch queue library's delay scheduler: one daemon thread that hands delayed
// blocks to their queue when the delay has passed.
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayQueueProcessor {

    private static final DelayQueueProcessor INSTANCE = new DelayQueueProcessor();

    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new QueueThreadFactory("Delay"));

    public static DelayQueueProcessor getInstance() {
        return INSTANCE;
    }

    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return scheduler.schedule(callable, delay, unit);
    }
}
