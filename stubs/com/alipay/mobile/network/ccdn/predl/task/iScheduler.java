// Stand-in for CCDN's task scheduler type (not served by any registry).
package com.alipay.mobile.network.ccdn.predl.task;

public interface iScheduler {
    TaskBean addTask(TaskBean task);

    void removeTask(String taskId);

    TaskBean cancelTask(String taskId);

    TaskBean getTask(String taskId);
}
