/*
 * Runs Task objects either once (execute) or repeatedly (schedule), choosing per task between a
 * dedicated thread and the subclass's post/postDelayed queue. With signalThread set, execute
 * starts a plain Thread that sleeps then runs the task, while schedule builds a single-thread
 * scheduled executor that reruns it until stop is set. Otherwise both go through post and
 * postDelayed, and repeating runnables repost themselves after each run. The volatile stop flag is
 * the only signal that ends a repeating schedule; exceptions from run are logged, not rethrown.
 */
package com.selrovel.protocol.thread;

import android.annotation.TargetApi;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@TargetApi(8)
public abstract class TaskScheduler {
    protected Logger logger = LogManager.getSdkLogger();

    /**
     * Executors created by schedule for dedicated-thread tasks, each removed when its task is seen
     * stopped; synchronized because the add happens on the caller's thread and the remove on the
     * executor's own thread.
     */
    List<ExecutorService> executors = Collections.synchronizedList(new ArrayList<ExecutorService>());

    public TaskScheduler() {
    }

    public void execute(final Task task) {
        if (task.signalThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any Throwable, including an interrupt during the sleep, ends the thread
                    // and is logged.
                    try {
                        if (task.delay > 0) Thread.sleep(task.delay);
                        task.run();
                    } catch (Throwable t) {
                        logger.error("[IO] " + task.name + " error", t instanceof Exception ? (Exception) t : new Exception(t));
                    }
                }
            }, task.name).start();
        } else {
            // Here delay is the one-off wait before the single run; firstDelay is not consulted.
            if (task.delay > 0) {
                postDelayed(task, task.delay);
            } else {
                post(task);
            }
        }
    }

    public void schedule(final Task task) {
        if (task.signalThread) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName(task.name);
                    return thread;
                }
            });

            final ScheduledExecutorService es = executor;
            final Runnable workRun = new Runnable() {
                @Override
                public void run() {
                    // Stop is checked only when the runnable wakes, so a task stopped during a
                    // wait keeps its executor alive until the next scheduled wake-up, which then
                    // shuts it down.
                    if (task.stop) {
                        es.shutdown();
                        executors.remove(es);
                        logger.info("[IO] " + task.name + " shutdown");
                        return;
                    }
                    try {
                        task.run();
                    } catch (Exception e) {
                        logger.error("[IO] " + task.name + " error", e);
                    }
                    // Rescheduling after the run makes delay the gap between the end of one run
                    // and the start of the next: delay 1000 with a 200 ms run gives starts about
                    // 1200 ms apart. With delay 0 the task is resubmitted at once and loops
                    // continuously.
                    if (task.delay > 0) {
                        es.schedule(this, task.delay, TimeUnit.MILLISECONDS);
                    } else {
                        es.submit(this);
                    }
                }
            };

            // On this path the first run waits delay, not firstDelay.
            if (task.delay > 0) {
                executor.schedule(workRun, task.delay, TimeUnit.MILLISECONDS);
            } else {
                executor.submit(workRun);
            }
            executors.add(executor);
        } else {
            if (task.delay > 0) {
                Runnable workRun = new Runnable() {
                    @Override
                    public void run() {
                        runTask(task);
                        // A stop seen here prevents the repost; runTask also skips the run if stop
                        // was set while the runnable was waiting.
                        if (!task.isStop()) {
                            postDelayed(this, task.delay);
                        }
                    }
                };
                // Only the queue path honours firstDelay: Task(name, 5000, 0) runs right away,
                // then every 5000 ms after each run ends.
                postDelayed(workRun, task.firstDelay);
            } else {
                // With delay 0 the runnable reposts itself with no wait, so it keeps cycling
                // through the queue, interleaved with other posts, until stopped.
                Runnable workRun = new Runnable() {
                    @Override
                    public void run() {
                        runTask(task);
                        if (!task.isStop()) {
                            post(this);
                        }
                    }
                };
                post(workRun);
            }
        }
    }

    /**
     * Runs the task once unless it has been stopped, logging any exception.
     */
    final void runTask(Task task) {
        if (!task.stop) {
            // Only Exception is caught; an Error thrown by run propagates out of the posted
            // runnable.
            try {
                task.run();
            } catch (Exception e) {
                logger.error("[IO] " + task.name + " error", e);
            }
        }
    }

    /**
     * Post the runnable task
     */
    protected abstract void post(Runnable task);

    /**
     * Post the runnable task and delay
     */
    protected abstract void postDelayed(Runnable task, long delay);

    /**
     * Cancel the task
     */
    public abstract void cancel(Runnable task);

    /**
     * Task
     */
    public static abstract class Task implements Runnable {
        public String name;
        /**
         * Milliseconds between repeats for schedule, and the wait before the single run for
         * execute; 0 or less means no wait.
         */
        public long delay;
        /**
         * Wait before the first run, read only by schedule on the queue path.
         */
        public long firstDelay;
        /**
         * True selects a dedicated thread or executor instead of post/postDelayed.
         */
        public boolean signalThread;
        /**
         * Volatile so a stop() call from another thread is seen by the thread that runs or reposts
         * the task.
         */
        public volatile boolean stop = false;

        public Task(String name) {
            this.name = name;
        }

        protected Task(String name, long delay, long firstDelay, boolean signalThread) {
            this.name = name;
            this.delay = delay;
            this.firstDelay = firstDelay;
            this.signalThread = signalThread;
        }

        /**
         * delay and firstDelay stay 0, so schedule reruns this task back to back.
         */
        public Task(String name, boolean signalThread) {
            this.name = name;
            this.signalThread = signalThread;
        }

        public Task(String name, long delay) {
            this(name, delay, delay, false);
        }

        public Task(String name, long delay, long firstDelay) {
            this(name, delay, firstDelay, false);
        }

        /**
         * The single time value is used for both delay and firstDelay.
         */
        public Task(String name, long time, boolean signalThread) {
            this(name, time, time, signalThread);
        }

        public void stop() {
            this.stop = true;
        }

        public boolean isStop() {
            return stop;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "name='" + name + '\'' +
                    ", delay=" + delay +
                    ", signalThread=" + signalThread +
                    ", stop=" + stop +
                    '}';
        }
    }
}
