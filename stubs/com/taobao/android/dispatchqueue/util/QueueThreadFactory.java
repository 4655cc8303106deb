// Stand-in for the dispatch queue library's thread factory: daemon threads named after their queue.
package com.taobao.android.dispatchqueue.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class QueueThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public QueueThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Dispatch_Queue_" + name + "_" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
