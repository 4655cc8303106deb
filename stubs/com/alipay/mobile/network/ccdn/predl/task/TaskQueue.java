// Stand-in for CCDN's task queue (not served by any registry): tasks by priority (higher first,
// then in arrival order); observers are told (with no argument) when a task is added.
package com.alipay.mobile.network.ccdn.predl.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TaskQueue extends Observable {
    private final List<TaskBean> tasks = new ArrayList<TaskBean>();

    public void addTask(TaskBean task) {
        synchronized (tasks) {
            int index = 0;
            while (index < tasks.size() && tasks.get(index).getPriority() >= task.getPriority()) {
                index++;
            }
            tasks.add(index, task);
        }
        setChanged();
        notifyObservers();
    }

    public void removeTask(TaskBean task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    public boolean isTaskInQueue(TaskBean task) {
        synchronized (tasks) {
            return tasks.contains(task);
        }
    }

    /** Takes the first task out of the queue; null when it is empty. */
    public TaskBean getTask() {
        synchronized (tasks) {
            return tasks.isEmpty() ? null : tasks.remove(0);
        }
    }

    @Override
    public String toString() {
        synchronized (tasks) {
            return "TaskQueue{size=" + tasks.size() + "}";
        }
    }
}
