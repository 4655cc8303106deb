/*
 * Keeps a registry of download tasks in which each SingleTask maps to the TaskParam requests that
 * asked for it. taskList holds the same keys in insertion order, and a modified task is moved to
 * its end. Adding, removing and modifying take the write lock, and the two iterator methods take
 * the read lock, so handlers run while no write can change the structures. findTaskParams and
 * getParams read without any lock.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.ModifyParam;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataSource {

    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    private Lock readLock = readWriteLock.readLock();
    private Lock writeLock = readWriteLock.writeLock();

    /**
     * The locked methods keep the keys here and the entries of taskList in step, updating both
     * together under the write lock.
     */
    public Map<SingleTask, List<TaskParam>> taskMap = new HashMap<SingleTask, List<TaskParam>>();

    public List<SingleTask> taskList = new ArrayList<SingleTask>();

    public DataSource() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * A null list throws NullPointerException inside the try block, and the finally block still
     * releases the lock.
     */
    public void addTask(List<SingleTask> list, TaskParam params) {
        try {
            writeLock.lock();
            for (SingleTask task : list) {
                addTask2Map(task, params);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The caller must hold the write lock. Lists allow duplicates, so adding the same params to
     * one task twice keeps both entries. For example, adding A and B and then A again leaves
     * taskList as [A, B], with two params stored for A.
     */
    private void addTask2Map(SingleTask task, TaskParam params) {
        if (taskMap.containsKey(task)) {
            List<TaskParam> paramsList = taskMap.get(task);
            paramsList.add(params);
        } else {
            List<TaskParam> paramsList = new ArrayList<TaskParam>(1);
            paramsList.add(params);
            taskMap.put(task, paramsList);
            taskList.add(task);
        }
    }

    /**
     * Drops the task and all of its params at once, whatever requests still refer to it.
     */
    public void removeTask(SingleTask task) {
        try {
            writeLock.lock();
            taskMap.remove(task);
            taskList.remove(task);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * List.remove drops only the first equal params entry. When the last param is gone, the task
     * leaves both the map and the list, so the next rank no longer sees it.
     */
    public void removeTask(SingleTask task, TaskParam params) {
        try {
            writeLock.lock();
            if (taskMap.containsKey(task)) {
                taskMap.get(task).remove(params);
                if (taskMap.get(task).isEmpty()) {
                    taskMap.remove(task);
                    taskList.remove(task);
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * A null field in ModifyParam leaves that setting unchanged. The break exits only the inner
     * loop. Every task whose list holds a param with this id is therefore updated and moved, but
     * within one task only the first matching param changes.
     */
    public void modifyTask(int taskId, ModifyParam params) {
        try {
            writeLock.lock();
            for (SingleTask task : taskMap.keySet()) {
                List<TaskParam> taskParamList = taskMap.get(task);
                for (TaskParam taskParam : taskParamList) {
                    if (taskId == taskParam.taskId) {
                        if (params.status != null)
                            taskParam.status = params.status;
                        if (params.foreground != null)
                            taskParam.userParam.foreground = params.foreground;
                        if (params.network != null)
                            taskParam.userParam.network = params.network;
                        if (params.callbackCondition != null)
                            taskParam.userParam.callbackCondition = params.callbackCondition;
                        // move the modified task to the end of the list
                        taskList.remove(task);
                        // taskList order is the order in which iterator(TaskHandler), and so
                        // TaskRanker.rank, visits tasks.
                        taskList.add(task);
                        break;
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sets only the status field. TaskRanker reads status 2 as a cancelled request and status 1 as
     * a request left out of ranking.
     */
    public void modifyTask(int taskId, int status) {
        try {
            writeLock.lock();
            for (SingleTask task : taskMap.keySet()) {
                List<TaskParam> taskParamList = taskMap.get(task);
                for (TaskParam taskParam : taskParamList) {
                    if (taskId == taskParam.taskId) {
                        taskParam.status = status;
                        // move the modified task to the end of the list
                        taskList.remove(task);
                        taskList.add(task);
                        break;
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Runs the handler once per param of one task, and not at all for an unknown task. The handler
     * must not call the write methods here, because ReentrantReadWriteLock cannot upgrade a held
     * read lock and the thread would block.
     */
    public void iterator(SingleTask task, TaskHandler handler) {
        try {
            readLock.lock();
            List<TaskParam> list = taskMap.get(task);
            if (list != null) {
                for (TaskParam taskParam : list) {
                    handler.execute(task, taskParam);
                }
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Visits tasks in taskList order and passes null as the param, so handlers look params up
     * themselves, as TaskRanker does through taskMap.
     */
    public void iterator(TaskHandler handler) {
        try {
            readLock.lock();
            for (SingleTask task : taskList) {
                handler.execute(task, null);
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns the first param of the task with this id, or null when the task is unknown or no
     * param matches.
     */
    public TaskParam findTaskParams(SingleTask task, int taskId) {
        List<TaskParam> paramsList = taskMap.get(task);
        if (paramsList != null) {
            for (TaskParam param : paramsList) {
                if (param.taskId == taskId) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list stored in the map itself, so changes to it affect this registry; an unknown
     * task gives null.
     */
    public List<TaskParam> getParams(SingleTask task) {
        return taskMap.get(task);
    }


    public static interface TaskHandler {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void execute(SingleTask task, TaskParam param);
    }
}
