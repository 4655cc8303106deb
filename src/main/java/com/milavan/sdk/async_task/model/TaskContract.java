package com.milavan.sdk.async_task.model;

/**
 * What a queued task holds.
 */
public class TaskContract {

    public static class TaskModel {
        /** Chooses the ITaskExtension that runs the task. */
        public String taskType;
        /** Tasks of one group run one after another. */
        public String taskGroup;
        /** The task's own data, as the extension reads it (JSON text). */
        public String extension;
        /** The user the task belongs to; set by AsyncTaskManager when added. */
        public String userId;
        public long createTime;
    }
}
