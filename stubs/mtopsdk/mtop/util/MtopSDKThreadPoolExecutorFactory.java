// Stand-in for the Mtop gateway SDK's thread pools: one pool runs the calls, one runs callbacks.
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MtopSDKThreadPoolExecutorFactory {
    private static final ExecutorService REQUEST_POOL = Executors.newCachedThreadPool(factory("mtop-request"));
    private static final ExecutorService CALLBACK_POOL = Executors.newFixedThreadPool(2, factory("mtop-callback"));

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static Future<?> submit(Runnable runnable) {
        return REQUEST_POOL.submit(runnable);
    }

    /**
     * The hashCode is ignored here, and every callback goes to one shared pool of two threads,
     * unlike the Mtop SDK, which picks one of several callback executors by the hash.
     */
    public static Future<?> submitCallbackTask(int hashCode, Runnable runnable) {
        return CALLBACK_POOL.submit(runnable);
    }
}
