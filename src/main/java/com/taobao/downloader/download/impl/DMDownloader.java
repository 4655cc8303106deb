/*
 * Fetches one task through the system DownloadManager: it enqueues the url with a file in the
 * task's folder as destination, then polls the entry every 500 ms until the download succeeds,
 * fails or is stopped, and checks the md5 on success. Every path sets success, errorCode and
 * errorMsg on the task and then calls onResult once; each unfinished round reports the bytes so
 * far through onProgress. The paused and canceled flags are read at the top of each round and are
 * never cleared.
 */
package com.taobao.downloader.download.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.File;

/**
 * Download strategy 1: hands the file to the system DownloadManager and waits for it, polling its
 * status and reporting the bytes so far.
 */
public class DMDownloader implements IDownloader {
    private static final String TAG = "DMDownloader";
    private static final long POLL_MS = 500;

    private volatile boolean paused;
    private volatile boolean canceled;

    @Override
    public void download(SingleTask task, IListener listener) {
        // Reads sContext directly, without getContext's fallback, so a downloader that was never
        // given a context fails here with -19.
        Context context = Configuration.sContext;
        DownloadManager dm = context == null ? null
                : (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            task.success = false;
            task.errorCode = -19;
            task.errorMsg = "DownloadManager unavailable";
            listener.onResult(task);
            return;
        }
        // Without a name, the last segment of the url path is used.
        String name = TextUtils.isEmpty(task.item.name)
                ? new File(Uri.parse(task.item.url).getPath()).getName() : task.item.name;
        File target = new File(task.storeDir, name);
        // An older file at the target path is removed first, so the md5 check and storeFilePath
        // see only this download.
        if (target.exists()) {
            target.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.item.url));
        request.setDestinationUri(Uri.fromFile(target));
        long id = dm.enqueue(request);
        try {
            while (true) {
                // Stopping removes the entry from the system queue; pause wins over cancel when
                // both are set, giving -17 rather than -16.
                if (paused || canceled) {
                    dm.remove(id);
                    task.success = false;
                    task.errorCode = paused ? -17 : -16;
                    task.errorMsg = paused ? "暂停" : "取消";
                    break;
                }
                Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
                // Stays -1 when the cursor is null or has no row, for example when the entry was
                // removed elsewhere, and is then handled as a network failure.
                int status = -1;
                long bytes = 0;
                if (c != null) {
                    if (c.moveToFirst()) {
                        status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        bytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    }
                    c.close();
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // An empty expected md5 passes this check; code 10 means the file was fetched.
                    if (Utils.isMd5Same(task.item.md5, target.getAbsolutePath())) {
                        task.success = true;
                        task.errorCode = 10;
                        task.storeFilePath = target.getAbsolutePath();
                    } else {
                        task.success = false;
                        task.errorCode = -15;
                        task.errorMsg = "目标文件不匹配";
                    }
                    break;
                } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                    task.success = false;
                    task.errorCode = -12;
                    task.errorMsg = "网络错误";
                    break;
                }
                // Pending, running and paused entries all reach this point and poll again.
                listener.onProgress(bytes);
                Thread.sleep(POLL_MS);
            }
        } catch (Throwable e) {
            // Any exception, including an interrupt during the sleep, ends the task with -19 and
            // the exception's class name.
            Log.error(TAG, "dm download", e);
            task.success = false;
            task.errorCode = -19;
            task.errorMsg = e.getClass().getSimpleName();
        }
        listener.onResult(task);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
