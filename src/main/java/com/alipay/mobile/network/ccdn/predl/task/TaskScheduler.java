/*
 * Schedules pre-download tasks through a lazily created singleton that runs up to maxOccurs tasks
 * at once on the default executor. addTask either merges a task into a recorded task with the same
 * id or records and enqueues it. The TaskQueue and every enqueued TaskBean report back through
 * update, which treats a non-null argument as a finished task id, frees its slot and submits the
 * next queued task. All these paths share the tasks and futures maps, keyed by task id, and the
 * currOccurs counter.
 */
package com.alipay.mobile.network.ccdn.predl.task;

import android.text.TextUtils;

import com.alipay.mobile.network.ccdn.executor.ExecutorProvider;
import com.alipay.mobile.network.ccdn.util.Logger2;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 任务调度器
 */
public class TaskScheduler implements iScheduler, Observer {

    private static final String TAG = "TaskScheduler";
    private static volatile TaskScheduler instance = null;
    /**
     * Concurrency cap read by update, default 3; it is static, so setMaxOccurs changes it for
     * every caller in the process.
     */
    private static int maxOccurs = 3;
    private TaskQueue taskQueue;
    private ExecutorService executor;
    /**
     * Submitted tasks not yet reported finished; submitNext raises it and update lowers it.
     */
    private AtomicInteger currOccurs = new AtomicInteger(0);
    private final ConcurrentHashMap<String, Future> futures = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, TaskBean> tasks = new ConcurrentHashMap<>();
    /**
     * A per-id lock exists only while a mergeOrAddTask call holds it, so two first-time adds of
     * one id run one after the other.
     */
    private final ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();

    private TaskScheduler() {
        taskQueue = new TaskQueue();
        executor = ExecutorProvider.getDefaultExecutor();
        taskQueue.addObserver(this);
    }

    public static TaskScheduler getIns() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    @Override
    public TaskBean addTask(TaskBean task) {
        // 合并并添加到cache
        return mergeOrAddTask(task);
    }

    private void enqueueTask(TaskBean task) {
        // The task is subscribed before it joins the queue, so a notification it sends with its id
        // reaches update.
        task.addObserver(this);
        Logger2.info(TAG, "addTask task=" + task.toString() + ";currOccurs=" + currOccurs + ";maxOccurs=" + maxOccurs
                + ";" + taskQueue.toString());
        taskQueue.addTask(task);
    }

    @Override
    public void removeTask(String taskId) {
        Logger2.info(TAG, "removeTask taskId: " + taskId);
        TaskBean task = getTaskById(taskId);
        if (task == null) {
            return;
        }
        // Only a task still waiting in the queue is pulled out and unblocked; a running task is
        // left to its Future.
        if (taskQueue.isTaskInQueue(task)) {
            taskQueue.removeTask(task);
            // 对于等待下载的任务，触发取消动作
            task.waitUnlock();
        }
        synchronized (futures) {
            tasks.remove(taskId);
            futures.remove(taskId);
        }
    }

    @Override
    public TaskBean cancelTask(String taskId) {
        Logger2.info(TAG, "cancelTask taskId: " + taskId);
        TaskBean task = getTaskById(taskId);
        // Fetched before removeTask, which deletes the futures entry; fetched afterwards it would
        // always be null.
        Future future = getFuture(taskId);
        // 从任务队列取消
        if (task != null) {
            removeTask(taskId);
            task.cancel();
            // With no Future the task never reached the executor, so state 2 is reported here;
            // otherwise the pool branch below reports it, giving one report either way.
            if (future == null) {
                Logger2.info(TAG, "cancelTask taskId: " + taskId + ", task is waiting in queue, but cancelled~");
                task.onStateChange(2);
            }
        }

        // 从线程pool取消
        if (future != null) {
            // true interrupts the task if it is already running.
            future.cancel(true);
            if (task != null) {
                Logger2.info(TAG, "cancelTask taskId: " + taskId + ", task is calling, but cancelled~");
                task.onStateChange(2);
            }
        }

        return task;
    }
    @Override
    public TaskBean getTask(String taskId) {
        if(TextUtils.isEmpty(taskId)) return null;
        return getTaskById(taskId);
    }

    private TaskBean mergeOrAddTask(TaskBean task) {
        String taskId = task.getTaskId();
        TaskBean mmTask = getTaskById(taskId);
        Lock lock = null;
        // The lock is taken only on a miss, and the lookup is repeated because another thread may
        // have recorded the id while this one waited.
        if (mmTask == null) {
            lock = lockFor(taskId);
            if (lock != null) {
                lock.lock();
            }
            mmTask = getTaskById(taskId);
        }

        try {
            // 未合并下载前，发送任务合并的消息
            task.notifyAddTask();

            if (mmTask == null) {
                // Recorded before enqueueing, so lookups and merges find the id as soon as the
                // queue can hand the task out.
                recordTask(task);
                // 添加到queue
                enqueueTask(task);
                // 通知添加成功
                task.onAddTask();
            } else {
                Logger2.info(TAG, "merge to task: " + task + ", mmTask: " + mmTask);
                mmTask.onMergeTask(task);
                // 合并更高优先级任务，需要重新排队提升优先级
                if (task.getPriority() > mmTask.getPriority()) {
                    if (taskQueue.isTaskInQueue(mmTask)) {
                        mmTask.setPriority(task.getPriority());
                        taskQueue.removeTask(mmTask);
                        taskQueue.addTask(mmTask);
                    }
                }
            }
        } finally {
            if (lock != null) {
                locks.remove(taskId);
                lock.unlock();
            }
        }

        // Callers get the task that carries the work: the existing one on a merge, otherwise the
        // argument.
        return mmTask != null ? mmTask : task;
    }

    private TaskBean pollTask() {
        return taskQueue.getTask();
    }

    private void recordTask(TaskBean task) {
        synchronized (tasks) {
            tasks.put(task.getTaskId(), task);
        }
    }
    private TaskBean getTaskById(String taskId) {
        synchronized (tasks) {
            return tasks.get(taskId);
        }
    }

    /**
     * putIfAbsent followed by get hands concurrent callers for one id the lock stored under it,
     * not each a new lock of their own.
     */
    private Lock lockFor(String taskId) {
        locks.putIfAbsent(taskId, new ReentrantLock());
        return locks.get(taskId);
    }

    private Future submitNext() {
        Future task = null;
        TaskBean TaskBean = pollTask();
        if (TaskBean != null) {
            // Counted before submitting, so a task that finishes quickly finds its slot counted
            // when update lowers the count.
            currOccurs.incrementAndGet();
            task =  executor.submit(TaskBean);
        }

        if (task != null) {
            recordFuture(TaskBean.getTaskId(), task);
        }

        return task;
    }

    private void recordFuture(String taskId, Future future) {
        synchronized (futures) {
            futures.put(taskId, future);
        }
    }

    private Future getFuture(String taskId) {
        synchronized (futures) {
            return futures.get(taskId);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A non-null argument is a finished task's id: its slot is released, never below zero, and
        // its records are dropped.
        if (arg != null) {
            if (currOccurs.get() > 0) {
                currOccurs.decrementAndGet();
            }
            String taskId = (String)arg;
            removeTask(taskId);
        }
        Logger2.info(TAG, "update currOccurs=" + currOccurs.get() + "; maxOccurs=" + maxOccurs + ";arg1=" + arg);
        // Checking the count and submitting under one monitor stops two notifications from both
        // taking the last free slot; each pass submits at most one task.
        synchronized (this) {
            if (currOccurs.get() >= 0 && currOccurs.get() < maxOccurs) {
                submitNext();
            }
        }
    }

    public static void setMaxOccurs(int occurs) {
        // Values outside 1..10 are ignored; for example 0 or 11 leave the cap unchanged.
        if (occurs >= 1 && occurs <= 10) {
            maxOccurs = occurs;
        }
    }
}
