// Stand-in for CCDN's delayed executor (not served by any registry): a thread pool that also runs a
// named task after a delay.
package com.alipay.mobile.network.ccdn.executor;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedExecutor extends ScheduledThreadPoolExecutor {

    public DelayedExecutor(int threads) {
        super(threads);
    }

    public ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit) {
        return schedule(task, delay, unit);
    }
}
