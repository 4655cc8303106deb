/*
 * Holds one process-wide manager that collects task models. On start() it turns each model into an
 * ITask through the extension registered for its type and submits it to a TaskExecutor keyed by
 * group. All public instance methods synchronize on the instance, so adding, registering and
 * starting from different threads do not interleave.
 */
package com.milavan.sdk.async_task;

import android.content.Context;

import com.milavan.sdk.async_task.executors.TaskExecutor;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.utils.CNLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues background tasks (uploads and reports) by type. addTask keeps a task until start(), which
 * hands every kept task to the executor of its group; a group's tasks run one at a time. A task
 * whose type has no registered extension stays kept.
 */
public class AsyncTaskManager {
    private static volatile AsyncTaskManager sInstance;

    private final Context mContext;
    private String mUserId;
    private final Map<String, ITaskExtension> mExtensions = new HashMap<>();
    private final Map<String, TaskExecutor> mExecutors = new HashMap<>();
    private final List<TaskContract.TaskModel> mPending = new ArrayList<>();

    private AsyncTaskManager(Context context) {
        // Keeps the application context, so an Activity passed to the first getInstance call is
        // not held by the singleton; the contexts of later calls are ignored.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static AsyncTaskManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AsyncTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new AsyncTaskManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(String userId) {
        mUserId = userId;
    }

    public synchronized void registerTaskExtension(String taskType, ITaskExtension extension) {
        if (taskType != null && extension != null) {
            mExtensions.put(taskType, extension);
        }
    }

    public synchronized void addTask(TaskContract.TaskModel model) {
        if (model == null || model.taskType == null) {
            return;
        }
        if (model.userId == null) {
            // The user id is copied at add time, so init must come before addTask for the model to
            // carry it.
            model.userId = mUserId;
        }
        // A createTime of 0 is read as unset and replaced with the current time.
        if (model.createTime == 0) {
            model.createTime = System.currentTimeMillis();
        }
        mPending.add(model);
    }

    public synchronized void start() {
        List<TaskContract.TaskModel> kept = new ArrayList<>();
        for (TaskContract.TaskModel model : mPending) {
            ITaskExtension extension = mExtensions.get(model.taskType);
            if (extension == null) {
                kept.add(model);
                continue;
            }
            ITask task = extension.getTask(model);
            if (task == null) {
                CNLog.i("AsyncTaskManager.start", "no task for " + model.taskType);
                // A null task is logged and dropped; unlike a model with no extension, it is not
                // kept for the next start.
                continue;
            }
            // Without a group, the type serves as the group; executors are made once per group and
            // reused by later start calls.
            String group = model.taskGroup == null ? model.taskType : model.taskGroup;
            TaskExecutor executor = mExecutors.get(group);
            if (executor == null) {
                executor = new TaskExecutor(group);
                mExecutors.put(group, executor);
            }
            executor.submit(task);
        }
        mPending.clear();
        mPending.addAll(kept);
    }
}
