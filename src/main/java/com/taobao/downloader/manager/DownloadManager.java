/*
 * Reacts to Action objects published through Observable. A start action picks a downloader by the
 * task's downloadStrategy, records it in a map keyed by the action, and runs the download through
 * Utils.execute. Stop and cancel actions look that downloader up, pause or cancel it, and drop the
 * entry. A DownloadListener forwards progress and results to the start action and removes the map
 * entry when its own run ends, so the map is shared between the notifying thread and download
 * threads.
 */
package com.taobao.downloader.manager;

import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager implements Observer {

    private static final String TAG = "DownloadManager";
    /**
     * Maps each started action to its running downloader. Lookups use stop and cancel actions, so
     * a match depends on Action's equals and hashCode.
     */
    private Map<Action, IDownloader> downloaderMap;

    public DownloadManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Synchronized: results remove entries from download threads.
        this.downloaderMap = Collections.synchronizedMap(new HashMap<Action, IDownloader>());
    }

    @Override
    public void update(Observable observable, Object data) {
        Log.debug(TAG, "on update " + data);
        // Data of any other type is only logged.
        if (data instanceof Action.StartAction) {
            this.startDownload((Action.StartAction) data);
        } else if (data instanceof Action.StopAction) {
            this.stopDownload((Action.StopAction) data);
        } else if (data instanceof Action.CancelAction) {
            this.cancelDownload((Action.CancelAction) data);
        }
    }

    private void startDownload(final Action.StartAction downloadContext) {
        Log.debug(TAG, "start downloading " + downloadContext.task.item.url);

        // 通过 strategy 的类型值来区分 download 对象
        IDownloader downloader;
        // Strategy 1 selects DMDownloader. Every other value, including 0, uses DefaultDownloader.
        if (1 == downloadContext.task.param.downloadStrategy) {
            downloader = new DMDownloader();
        } else {
            downloader = new DefaultDownloader();
        }

        // The downloader is stored before the work is queued, so a stop or cancel that arrives
        // before the download thread starts still finds it.
        this.downloaderMap.put(downloadContext, downloader);

        final IDownloader dLDownloader = downloader;

        Utils.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                SingleTask task = downloadContext.task;
                // A task already marked successful keeps its error fields. Otherwise leftovers
                // from an earlier run are cleared, so monitorFail reports only this run.
                if (!task.success) {
                    task.errorCode = 0;
                    task.errorMsg = null;
                }
                File storeDir = new File(task.storeDir);
                if (!storeDir.exists()) {
                    storeDir.mkdirs();
                }
                dLDownloader.download(task, new DownloadListener(downloadContext, DownloadManager.this.downloaderMap, dLDownloader));
                // Runs after download returns and reports whatever errorCode and errorMsg the task
                // holds at that point.
                Utils.monitorFail("url", task.item.url, String.valueOf(task.errorCode), task.errorMsg);
            }
        }, false);
    }

    private void stopDownload(Action.StopAction stopAction) {
        Log.debug(TAG, "stop downloading " + stopAction.task.item.url);
        IDownloader downloader = this.downloaderMap.get(stopAction);
        if (downloader != null) {
            // The entry is removed here, so the listener's later onResult finds a different value
            // (or none) and leaves the map alone.
            downloader.pause();
            this.downloaderMap.remove(stopAction);
        }
    }

    private void cancelDownload(Action.CancelAction cancelAction) {
        Log.debug(TAG, "cancel downloading " + cancelAction.task.item.url);
        IDownloader downloader = this.downloaderMap.get(cancelAction);
        if (downloader != null) {
            downloader.cancel();
            this.downloaderMap.remove(cancelAction);
        }
    }

    private static class DownloadListener implements IListener {

        private Action.StartAction downloadTask;
        private Map<Action, IDownloader> downloaderMap;
        private IDownloader downloader;

        public DownloadListener(Action.StartAction downloadTask, Map<Action, IDownloader> downloaderMap, IDownloader downloader) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.downloadTask = downloadTask;
            this.downloaderMap = downloaderMap;
            this.downloader = downloader;
        }

        @Override
        public void onProgress(long bytes) {
            this.downloadTask.onProgress(bytes);
        }

        @Override
        public void onResult(SingleTask task) {
            Log.debug(TAG, "on result " + task);
            this.downloadTask.onResult(task);
            // Only this run's entry: a restart of the same task may have stored a new downloader.
            synchronized (this.downloaderMap) {
                if (this.downloaderMap.get(this.downloadTask) == this.downloader) {
                    this.downloaderMap.remove(this.downloadTask);
                }
            }
        }

    }
}
