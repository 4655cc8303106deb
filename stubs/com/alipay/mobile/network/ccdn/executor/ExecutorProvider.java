// Stand-in for CCDN's executors (not served by any registry): a shared pool for its work and a
// delayed executor for scheduled work.
package com.alipay.mobile.network.ccdn.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();
    private static final DelayedExecutor SCHEDULED = new DelayedExecutor(1);

    public static ExecutorService getDefaultExecutor() {
        return DEFAULT;
    }

    public static ExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }
}
