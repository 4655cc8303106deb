// Stand-in for the AI SDK's OCR worker (served by no registry): one background thread that runs
// one recognition at a time and says whether it is busy.
package com.milavan.wireless.sdk.ai.ocr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class OcrExecutor {

    private static ExecutorService executor;
    private static final AtomicInteger pending = new AtomicInteger();

    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static boolean isBusy() {
        return pending.get() > 0;
    }

    public static synchronized void execute(final Runnable task) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    /** Runs the tasks already given, then stops the thread. */
    public static synchronized void release() {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
