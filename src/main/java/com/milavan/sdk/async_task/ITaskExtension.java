package com.milavan.sdk.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * Builds the runnable task for the models of one task type (registered with
 * AsyncTaskManager.registerTaskExtension).
 */
public interface ITaskExtension {
    ITask getTask(TaskContract.TaskModel model);
}
