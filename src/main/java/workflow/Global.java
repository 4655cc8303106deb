/*
 * Holds the threading handles the work flow classes share: a lazily created main-looper Handler,
 * one cached background pool, and a main-thread check.
 */
package workflow;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide handles of the work flow: the main-thread handler and the background executor.
 */
public class Global {

    /**
     * volatile lets the double-checked creation below publish a fully built handler to other
     * threads.
     */
    private static volatile Handler globalHandler;

    /**
     * Threads are made on demand and reused when idle, so background steps have no fixed limit.
     */
    private static final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
                private final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // Names run workflow-1, workflow-2 and so on; as daemon threads they don't
                    // keep the process alive.
                    Thread thread = new Thread(r, "workflow-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** A handler on the main looper. */
    public static Handler getGlobalHandler() {
        if (globalHandler == null) {
            synchronized (Global.class) {
                if (globalHandler == null) {
                    globalHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return globalHandler;
    }

    public static java.util.concurrent.ExecutorService getExecutor() {
        return executor;
    }

    /**
     * A thread with no looper gets null from myLooper, so this gives false there.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
