// Stand-in for the ANet SDK's delayed task: a Runnable that DelayTaskMgr runs once, or again every
// period while it is not cancelled.
package anetwork.channel.task;

public class Task implements Runnable {
    private final Runnable runnable;
    private final boolean repeat;
    private final long period;
    private volatile boolean cancelled;

    public Task(Runnable runnable) {
        this(runnable, false, 0);
    }

    /** With repeat set, the task runs again every period milliseconds until cancel. */
    public Task(Runnable runnable, boolean repeat, long period) {
        this.runnable = runnable;
        this.repeat = repeat;
        this.period = period;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public long getPeriod() {
        return period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (!cancelled && runnable != null) {
            runnable.run();
        }
    }
}
