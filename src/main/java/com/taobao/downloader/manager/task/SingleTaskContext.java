package com.taobao.downloader.manager.task;

/**
 * A task together with one of the requests that asked for it.
 */
public class SingleTaskContext {
    public SingleTask task;
    public TaskParam taskParam;

    public SingleTaskContext(SingleTask task, TaskParam taskParam) {
        this.task = task;
        this.taskParam = taskParam;
    }
}
