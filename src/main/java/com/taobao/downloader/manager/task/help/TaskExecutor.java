package com.taobao.downloader.manager.task.help;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ranking and dispatch one at a time, in the order submitted.
 */
public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }
}
