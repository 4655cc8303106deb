/*
 * Accepts download requests, wraps each file as a SingleTask under a new task id, and hands the
 * batch to the one process-wide TaskManager, which is created lazily with a DownloadManager
 * observer attached. Results come back through a RequestListener that turns per-file events into
 * the caller's callbacks and decides when the request is over. cancel and modify reach running
 * tasks only through the id that download returned.
 */
package com.taobao.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.manager.DownloadManager;
import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.TaskListener;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.FileUtils;
import com.taobao.downloader.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry of the downloader: turns a request into tasks for the TaskManager, whose start, stop and
 * cancel actions the DownloadManager carries out, and reports back to the request's listener.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    /**
     * Double-checked singleton: volatile lets threads that skip the lock see a fully built
     * instance.
     */
    private static volatile Downloader instance;

    // One task manager for the process, shared by every instance.
    private static final AtomicInteger taskIds = new AtomicInteger(0);
    private static TaskManager taskManager;

    protected Downloader() {
    }

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        Configuration.init(context);
    }

    /**
     * Built on first use rather than in init, so Configuration.getContext can fall back to the
     * running application when init was never called; synchronized so two threads cannot build two
     * managers.
     */
    private static synchronized TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager(Configuration.getContext());
            taskManager.addObserver(new DownloadManager());
        }
        return taskManager;
    }

    /**
     * Starts the request and returns its task id (for cancel and modify), or -100 when the request
     * holds no file to fetch (the listener is then told at once).
     */
    public int download(DownloadRequest request, DownloadListener listener) {
        Log.debug(TAG, "download {}", request);
        // A null request, a null list or an empty list fails at once without a task id, with the
        // error sent before onFinish(false), the same order a failing file uses.
        if (request == null || request.downloadList == null || request.downloadList.isEmpty()) {
            if (listener != null) {
                listener.onDownloadError("", -100, "参数错误");
                listener.onFinish(false);
            }
            return -100;
        }
        if (request.downloadParam == null) {
            request.downloadParam = new Param();
        }
        Param param = request.downloadParam;
        String storeDir = param.fileStorePath;
        // With no folder given, files go to downloader/download in the app's internal files
        // folder, because external is false; the chosen path is written back into the caller's
        // Param.
        if (TextUtils.isEmpty(storeDir)) {
            storeDir = FileUtils.getStorePath(Configuration.getContext(), "download", false);
            param.fileStorePath = storeDir;
        }

        TaskParam taskParam = new TaskParam();
        taskParam.userParam = param;
        // Ids start at 1 and only grow, so they never clash with the -100 error return.
        taskParam.taskId = taskIds.incrementAndGet();
        // The listener gets a copy of the list, so items added to the request later do not change
        // the count that onFinish waits for.
        taskParam.listener = new RequestListener(taskParam, new ArrayList<>(request.downloadList), listener);

        List<SingleTask> tasks = new ArrayList<>();
        for (Item item : request.downloadList) {
            // Every task shares this Param object and folder; because SingleTask equality is item
            // plus folder, the same file in two requests can be one task.
            SingleTask task = new SingleTask(item, storeDir);
            task.param = param;
            task.foreground = param.foreground;
            tasks.add(task);
        }
        getTaskManager().addTask(tasks, taskParam);
        return taskParam.taskId;
    }

    /**
     * Cancels every file of the request that is not done yet; each is reported with code -16.
     */
    public void cancel(int taskId) {
        getTaskManager().modifyTask(taskId, 2);
    }

    public void modify(int taskId, ModifyParam param) {
        getTaskManager().modifyTask(taskId, param);
    }

    /**
     * Hands the task manager's events of one request to its DownloadListener: each file's result,
     * the progress of the whole request in percent, and onFinish once all files are reported (or
     * at the first failure when callbackCondition is 0, which also cancels the rest).
     */
    private class RequestListener implements TaskListener {
        private final TaskParam taskParam;
        private final List<Item> items;
        private final DownloadListener listener;
        /**
         * Holds the url|name keys of files already reported, so a second result for the same file
         * is ignored and the count covers distinct files only.
         */
        private final Set<String> reported = new HashSet<>();
        /**
         * Sums only the files that succeeded; failed files add nothing, so the percent can stay
         * under 100.
         */
        private long doneBytes;
        private boolean allSuccess = true;
        /**
         * Set once onFinish has been sent; every later event of this request is dropped.
         */
        private boolean finished;
        /**
         * Starts at -1 so that the first computed percent is always sent, even when it is 0.
         */
        private int lastProgress = -1;

        RequestListener(TaskParam taskParam, List<Item> items, DownloadListener listener) {
            this.taskParam = taskParam;
            this.items = items;
            this.listener = listener;
        }

        /**
         * bytes is added to the bytes of the files already finished, and total is summed again on
         * each call, so sizes filled in later are counted. Example: with sizes 400 and 600 and the
         * first file done (doneBytes 400), bytes 300 gives 700*100/1000 = 70. When all sizes are
         * 0, no percent is sent at all.
         */
        @Override
        public synchronized void onProgress(long bytes) {
            if (finished || listener == null) {
                return;
            }
            long total = 0;
            for (Item item : items) {
                total += item.size;
            }
            if (total <= 0) {
                return;
            }
            int progress = (int) Math.min(100, (doneBytes + bytes) * 100 / total);
            if (progress != lastProgress) {
                lastProgress = progress;
                listener.onDownloadProgress(progress);
            }
        }

        @Override
        public synchronized void onResult(SingleTask task) {
            if (finished || task == null || task.item == null) {
                return;
            }
            if (!reported.add(task.item.url + "|" + task.item.name)) {
                return;
            }
            if (task.success) {
                doneBytes += task.item.size;
                if (listener != null) {
                    listener.onDownloadFinish(task.item.url, task.storeFilePath);
                }
            } else {
                allSuccess = false;
                if (listener != null) {
                    listener.onDownloadError(task.item.url, task.errorCode, task.errorMsg);
                }
                // Condition 0 ends the request at a failure while files remain: the rest are
                // canceled, and because finished is set first, any reports they produce are
                // dropped and onFinish(false) is sent once. A failure of the last file falls
                // through to the normal finish below instead.
                if (taskParam.userParam.callbackCondition == 0 && reported.size() < items.size()) {
                    finished = true;
                    cancel(taskParam.taskId);
                    if (listener != null) {
                        listener.onFinish(false);
                    }
                    return;
                }
            }
            // Once every distinct file has been reported, onFinish tells whether none of them
            // failed.
            if (reported.size() >= items.size()) {
                finished = true;
                if (listener != null) {
                    listener.onFinish(allSuccess);
                }
            }
        }

        @Override
        public void onDownloadStateChange(String url, boolean isDownloading) {
            if (!finished && listener != null) {
                listener.onDownloadStateChange(url, isDownloading);
            }
        }

        @Override
        public void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback) {
            if (!finished && listener != null) {
                listener.onNetworkLimit(netType, param, callback);
            }
        }
    }
}
