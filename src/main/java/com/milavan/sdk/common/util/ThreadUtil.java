/*
 * Runs a chain of callbacks in queued order, with each callback's return value passed as the next
 * one's input. Callers add steps with ui and thread, may set an error handler with error, then
 * call start, which gives null to the first step. A ui step runs directly on whichever thread
 * reaches it, and a thread step is submitted to a cached pool. Each finished step polls the next
 * one itself. The queue and the handler belong to one shared instance, so every caller's chain
 * uses them.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static volatile ThreadUtil instance;
    private static final int TYPE_RUN_ON_UI = 0;
    private static final int TYPE_RUN_ON_NON_UI = 1;
    private ExecutorService service;
    private ThreadUtil.TaskCallable<Exception, Void> errorCallable;
    /**
     * ui, thread and executeNext synchronize on this object. A failing step leaves the later steps
     * queued until the next start.
     */
    private Queue<ThreadUtil.Task> queue;

    private ThreadUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        this.service = Executors.newCachedThreadPool();
        this.queue = new LinkedList<ThreadUtil.Task>();
    }

    /**
     * Double-checked locking, with the volatile field making the fully built instance visible to
     * other threads.
     */
    public static ThreadUtil getInstance() {
        if(instance == null) {
            synchronized(ThreadUtil.class) {
                if(instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Returns this so steps can be chained; type 0 runs on whatever thread reaches the step.
     */
    public synchronized ThreadUtil ui(ThreadUtil.TaskCallable action) {
        this.queue.add(new ThreadUtil.Task(0, action));
        return this;
    }

    public synchronized ThreadUtil thread(ThreadUtil.TaskCallable action) {
        this.queue.add(new ThreadUtil.Task(1, action));
        return this;
    }

    /**
     * Replaces any earlier handler and is never reset, so it also serves later chains.
     */
    public ThreadUtil error(ThreadUtil.TaskCallable action) {
        this.errorCallable = action;
        return this;
    }

    private <Input, Output> void runOnNonUIThread(final Input input, final ThreadUtil.TaskCallable<Input, Output> callable) {
        this.service.submit(new Callable<Output>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            public Output call() {
                Output output = null;

                try {
                    // The next step starts from this pool thread, so a ui step that follows also
                    // runs here.
                    output = callable.call(input);
                    ThreadUtil.this.executeNext(output);
                } catch (Exception e) {
                    if(ThreadUtil.this.errorCallable != null) {
                        try {
                            ThreadUtil.this.errorCallable.call(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        e.printStackTrace();
                    }
                }

                return output;
            }
        });
    }

    /**
     * Runs synchronously on the current thread; an exception stops the chain and reaches only the
     * error handler.
     */
    private <Input, Output> void runOnUIThread(Input input, ThreadUtil.TaskCallable<Input, Output> callable) {
        try {
            Output output = callable.call(input);
            this.executeNext(output);
        } catch (Exception e) {
            if(this.errorCallable != null) {
                try {
                    this.errorCallable.call(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    public void start() {
        this.executeNext((Object)null);
    }

    private <Input> void executeNext(Input input) {
        ThreadUtil.Task task;
        synchronized(this) {
            // Only the poll holds the lock, and the step runs after it is released; an empty queue
            // ends the chain.
            task = this.queue.poll();
        }
        if(task != null) {
            task.run(input);
        }

    }

    /**
     * The queue is null after this, so this object must not be used again; the next getInstance
     * call builds a new one.
     */
    public void cleanup() {
        this.queue.clear();
        this.queue = null;
        instance = null;
    }

    private class Task {
        private int type;
        private ThreadUtil.TaskCallable callable;

        public Task(int type, ThreadUtil.TaskCallable callable) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }

            this.type = type;
            this.callable = callable;
        }

        public <Input> void run(Input input) {
            if(this.type == 0) {
                ThreadUtil.this.runOnUIThread(input, this.callable);
            } else if(this.type == 1) {
                ThreadUtil.this.runOnNonUIThread(input, this.callable);
            }

        }
    }

    public interface TaskCallable<Input, Output> {
        public static Class _inject_field__ = Boolean.TRUE.booleanValue()?String.class:Verifier.class;

        /**
         * The input is the previous step's output, or null for the first step; throwing ends the
         * chain.
         */
        Output call(Input input) throws Exception;
    }
}
