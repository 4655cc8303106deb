// Stand-in for CCDN's schedulable task (not served by any registry): a prioritized, tagged task the
// scheduler runs on its executor. Running it reports state 1 (running) and 3 (finished) to
// onStateChange and then tells its observers its id; a cancelled task does not run (2 is reported
// by the scheduler). waitUnlock() waits for a run in progress to end.
package com.alipay.mobile.network.ccdn.predl.task;

import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TaskBean extends Observable implements Callable<Object> {
    private final ReentrantLock runLock = new ReentrantLock();
    private volatile boolean cancelled;
    private int priority;
    private String tag;

    public abstract String getTaskId();

    public abstract Object taskRun();

    public abstract void onStateChange(int state);

    public void onAddTask() {
    }

    public void onMergeTask(TaskBean merge) {
    }

    protected void logByLevel(String tag, String log, Throwable t, int level) {
    }

    public void notifyAddTask() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

    public void waitUnlock() {
        runLock.lock();
        runLock.unlock();
    }

    @Override
    public Object call() {
        Object result = null;
        runLock.lock();
        try {
            if (!cancelled) {
                onStateChange(1);
                try {
                    result = taskRun();
                } catch (RuntimeException e) {
                    logByLevel("TaskBean", "task " + getTaskId() + " failed", e, 2);
                }
                onStateChange(3);
            }
        } finally {
            runLock.unlock();
        }
        setChanged();
        notifyObservers(getTaskId());
        return result;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Task{" + getTaskId() + ", priority=" + priority + ", tag=" + tag + "}";
    }
}
