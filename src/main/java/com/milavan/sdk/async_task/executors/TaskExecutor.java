/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread. Each doNext
 * posts a job that polls the next task and runs it; the task's callback records it as finished or
 * failed and calls doNext again, so the queue advances only when a task calls back or throws. When
 * the poll finds nothing the cycle ends with a finish event, and shutdown ends it with a cancel
 * event. The instance monitor guards the queue and lists.
 */
package com.milavan.sdk.async_task.executors;

import android.support.annotation.NonNull;

import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.utils.CNLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskExecutor {
    public static final String STATUS_START = "start";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_CANCEL = "cancel";

    final private ExecutorService executorService;

    private Queue<ITask> pendingQueue;
    private List<ITask> finishedTaskList;
    private List<ITask> failedTaskList;

    private final String name;

    /**
     * Task last polled by the worker; submit compares against it so a running task is not queued
     * again.
     */
    private ITask currentTask;
    /**
     * True from the first submit of a cycle until the queue drains or shutdown; callbacks record
     * results only while it is true.
     */
    private final AtomicBoolean isStart;

    private Listener mListener;

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public TaskExecutor(String name) {
        this.name = name;
        executorService = Executors.newFixedThreadPool(1);
        pendingQueue = new LinkedList<>();
        finishedTaskList = new ArrayList<>();
        failedTaskList = new ArrayList<>();
        isStart = new AtomicBoolean(false);
    }

    public boolean isStart() {
        return isStart.get();
    }

    public interface Listener {
        void onChange(String taskGroup, String status, List<ITask> pendingTasks, List<ITask> finishedTasks, List<ITask> failedTasks);
    }

    public synchronized void doNext() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (TaskExecutor.this) {
                    // Polling under the monitor waits for any submit in progress, so the start
                    // event from submit is delivered before the first task is taken.
                    currentTask = pendingQueue.poll();
                }
                if (currentTask != null) {
                    try {
                        currentTask.run(new ITask.Callback() {
                            @Override
                            public void onSuccess() {
                                // After shutdown the flag is false, so a late callback neither
                                // records the task nor takes another.
                                if (isStart.get()) {
                                    synchronized (TaskExecutor.this) {
                                        finishedTaskList.add(currentTask);
                                    }
                                    doNext();
                                }
                            }

                            @Override
                            public void onFailed(@NonNull Exception e) {
                                CNLog.e("TaskExecutor.task.onFailed", e.getMessage(), e);
                                if (isStart.get()) {
                                    synchronized (TaskExecutor.this) {
                                        failedTaskList.add(currentTask);
                                    }
                                    doNext();
                                }
                            }
                        });
                    } catch (Exception e) {
                        CNLog.e("TaskExecutor.task.run", e.getMessage(), e);
                        if (isStart.get()) {
                            synchronized (TaskExecutor.this) {
                                failedTaskList.add(currentTask);
                            }
                            doNext();
                        }
                    }
                } else {
                    synchronized (TaskExecutor.this) {
                        if (!pendingQueue.isEmpty()) {
                            // A task added after the poll but before this check is picked up by
                            // rerunning on the same thread instead of ending the cycle.
                            run();
                            return;
                        }
                        isStart.set(false);
                        if (null != mListener) {
                            mListener.onChange(name, STATUS_FINISH, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
                        }
                        // Replacing rather than clearing the lists leaves the ones just passed to
                        // the listener intact.
                        release();
                    }
                }
            }
        });
    }

    public synchronized void submit(ITask task) {
        if (task == null) {
            return;
        }
        // Duplicates are checked with equals against every list and the current task; a task
        // already finished or failed is refused until release replaces the lists.
        if (pendingQueue.contains(task)) {
            return;
        }
        if (finishedTaskList.contains(task)) {
            return;
        }
        if (failedTaskList.contains(task)) {
            return;
        }
        if (task.equals(currentTask)) {
            return;
        }
        pendingQueue.add(task);
        // Only the submit that flips isStart from false starts the worker and fires the start
        // event; later ones just join the queue.
        if (!isStart.getAndSet(true)) {
            doNext();
            if (null != mListener) {
                mListener.onChange(name, STATUS_START, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
            }
        }
    }

    /**
     * Copies pending, then finished, then failed tasks; the task currently running has left the
     * queue and is not included.
     */
    public List<ITask> getAllTask() {
        List<ITask> result = new ArrayList<>();
        result.addAll(pendingQueue);
        result.addAll(finishedTaskList);
        result.addAll(failedTaskList);
        return result;
    }

    /**
     * The running task is not interrupted; its callback finds isStart false and records nothing.
     */
    public void shutdown() {
        isStart.set(false);
        if (null != mListener) {
            mListener.onChange(name, STATUS_CANCEL, (List<ITask>) pendingQueue, finishedTaskList, failedTaskList);
        }
        release();
    }

    private void release() {
        pendingQueue = new LinkedList<>();
        finishedTaskList = new ArrayList<>();
        failedTaskList = new ArrayList<>();
    }
}
