package com.milavan.sdk.async_task;

import android.support.annotation.NonNull;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * One unit of work built from a stored task model; run() reports its end through the callback.
 * Two tasks are equal when they stand for the same model.
 */
public abstract class ITask {

    public interface Callback {
        void onSuccess();

        void onFailed(@NonNull Exception e);
    }

    protected final TaskContract.TaskModel task;

    public ITask(TaskContract.TaskModel task) {
        this.task = task;
    }

    public TaskContract.TaskModel getTask() {
        return task;
    }

    public abstract void run(Callback callback) throws Exception;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ITask)) {
            return false;
        }
        return task == ((ITask) o).task;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(task);
    }
}
