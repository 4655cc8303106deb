/*
 * Runs each download as a job on one shared background thread, so downloads queue and finish one
 * after another in call order. download hands out an id at once; runDownload then streams the
 * response into a sibling file, checks the length and renames it over the target. fail turns each
 * error into a failed completion carrying an ErrorReason text.
 */
package com.milavan.android.updatemanager;

import android.app.DownloadManager;
import android.net.Uri;
import android.util.Log;

import com.milavan.android.updatemanager.constant.ErrorReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads one package over HTTP(S) into a file, off the caller's thread, and reports to a
 * listener: onStartDownload(id), onDownloadProcess(id, percent 0..100) and
 * onDownloadComplete(fileUri, status, reason, id) with DownloadManager's STATUS_SUCCESSFUL (8) or
 * STATUS_FAILED (16). The file is written under a ".part" name and renamed when complete.
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Seeded from the clock and incremented atomically, so concurrent callers never receive the
     * same id.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    /** The listener form the station's downloader passes in. */
    public interface DownloadListener extends UpdateManager.DownloadListener {
    }

    /** Queues the download and returns its id at once. */
    public static long download(final String url, final File target, final UpdateManager.DownloadListener listener) {
        final long downloadId = NEXT_ID.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(downloadId, url, target, listener);
            }
        });
        return downloadId;
    }

    private static void runDownload(long downloadId, String url, File target, UpdateManager.DownloadListener listener) {
        if (listener != null) {
            listener.onStartDownload(downloadId);
        }
        // Bytes go to the part file first, so a half-written download never sits under the final
        // name.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(listener, downloadId, ErrorReason.getReason(1001));
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Any 2xx status counts as success: 206 / 100 is 2, while a 404 gives 4 and fails with
            // the status appended.
            if (code / 100 != 2) {
                fail(listener, downloadId, ErrorReason.getReason(1002) + " http " + code);
                return;
            }
            // This is -1 when the server sends no length; then neither progress reports nor the
            // length check run.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0 && listener != null) {
                        int percent = (int) (done * 100 / total);
                        // Reports only when the whole percent changes, and lastPercent starts at
                        // -1 so the first chunk always reports. For example, 16384 of 200000 bytes
                        // gives 8.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onDownloadProcess(downloadId, percent);
                        }
                    }
                }
            }
            // A stream that ended before the announced length is treated as a truncated download.
            if (total > 0 && done != total) {
                fail(listener, downloadId, ErrorReason.getReason(1004));
                return;
            }
            // && binds before ||: this fails if an old target exists and can't be deleted, or
            // otherwise if the rename fails.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                fail(listener, downloadId, ErrorReason.getReason(1001));
                return;
            }
            if (listener != null) {
                listener.onDownloadComplete(Uri.fromFile(target).toString(), DownloadManager.STATUS_SUCCESSFUL, null, downloadId);
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            // Exceptions from connecting, reading or writing remove the partial file before
            // reporting.
            part.delete();
            fail(listener, downloadId, ErrorReason.getReason(1000) + " " + e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns after fail.
                connection.disconnect();
            }
        }
    }

    /**
     * Failures reach the listener as a completion with no file path and STATUS_FAILED, the same
     * callback that success uses.
     */
    private static void fail(UpdateManager.DownloadListener listener, long downloadId, String reason) {
        if (listener != null) {
            listener.onDownloadComplete(null, DownloadManager.STATUS_FAILED, reason, downloadId);
        }
    }
}
