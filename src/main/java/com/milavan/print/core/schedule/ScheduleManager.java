/*
 * Provides one shared scheduled thread pool, twice the processor count in size, whose threads are
 * named schedule-0, schedule-1 and so on; schedule runs a task at once and then repeatedly with a
 * fixed gap between runs.
 */
package com.milavan.print.core.schedule;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleManager {

    private static final ScheduleManager INSTANCE = new ScheduleManager();

    private final ScheduledExecutorService service;

    {
        service = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * 2, new ThreadFactory() {

            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("schedule-" + counter.getAndIncrement());
                return t;
            }
        });
    }

    public static ScheduleManager getInstance(){
        return INSTANCE;
    }

    /**
     * The gap counts from the end of one run; a gap of zero or less throws
     * IllegalArgumentException, and a run that throws stops all later runs.
     */
    public ScheduledFuture<?> schedule(Runnable runnable, long seconds, TimeUnit unit){
        return service.scheduleWithFixedDelay(runnable, 0, seconds, unit);
    }


}
