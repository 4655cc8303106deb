// Stand-in for the ANet SDK's task scheduler: runs Tasks on one background thread, at once or after
// a delay; a repeating Task is run again every period until it is cancelled.
package anetwork.channel.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DelayTaskMgr {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ANet-DelayTaskMgr");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void sendTask(Task task) {
        sendTaskDelayed(task, 0);
    }

    public static void sendTaskDelayed(final Task task, long delayMillis) {
        if (task == null) {
            return;
        }
        if (task.isRepeat() && task.getPeriod() > 0) {
            final ScheduledFuture<?>[] future = new ScheduledFuture<?>[1];
            future[0] = EXECUTOR.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (task.isCancelled()) {
                        if (future[0] != null) {
                            future[0].cancel(false);
                        }
                        return;
                    }
                    task.run();
                }
            }, Math.max(0, delayMillis), task.getPeriod(), TimeUnit.MILLISECONDS);
        } else {
            EXECUTOR.schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    /** Stops a Task that was sent and has not run yet (or stops repeating it). */
    public static void removeTask(Task task) {
        if (task != null) {
            task.cancel();
        }
    }
}
