/*
 * Receives profiling callbacks, logging most of them and acting on one. After a trace is flushed,
 * it queues a background task that lists the trace files, orders them newest first, deletes the
 * oldest beyond ProfiloUtil.LOCAL_STORE_COUNT and may upload the newest. Whether to upload comes
 * from ProfiloManager.UPLOAD_LAST_TRACE together with ProfiloUtil.ENABLE_UPLOAD. Uploads are
 * capped at ProfiloUtil.UPLOAD_LIMIT_COUNT per app version name, using a counter and a version
 * name kept in the default SharedPreferences.
 */
package com.alipay.profilo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.facebook.profilo.core.k;
import com.facebook.profilo.ipc.TraceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProfiloTraceListener implements k.c {

    private static final String TAG = "ProfiloTraceListener";

    /**
     * Only logs; cleanup and upload happen in onTraceFlushedDoFileAnalytics.
     */
    public void onTraceFlushed(File file, long l) {
        TraceLogger.i(TAG, "onTraceFlushed");
    }

    /**
     * trace结束后回调文件操作
     */
    public void onTraceFlushedDoFileAnalytics(int traceid, int finishHandleID, final int uuidLow, final int uuidHigh) {
        TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics");

        // Read once on the calling thread and captured by the task, so a startTrace that clears
        // UPLOAD_LAST_TRACE before the task runs does not cancel this upload.
        final boolean needUpload = ProfiloManager.UPLOAD_LAST_TRACE && ProfiloUtil.ENABLE_UPLOAD;
        TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, UPLOAD_LAST_TRACE=" + ProfiloManager.UPLOAD_LAST_TRACE + " ENABLE_UPLOAD=" + ProfiloUtil.ENABLE_UPLOAD);
        // The file work runs on AsyncTaskExecutor under the name ProfiloTraceManaging, not inside
        // the callback itself.
        AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
            @Override
            public void run() {
                // The files are copied into a list so they can be sorted; a null result leaves the
                // list empty, and then the task does nothing.
                Iterable<File> filesDir = k.a().b();
                List<File> files = new ArrayList<>();
                if(filesDir != null){
                    for(File f : filesDir){
                        files.add(f);
                    }
                }
                // 按修改时间从新到旧排序
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File fileLeft, File fileRight) {
                        // Comparing right against left gives descending order; the timestamps are
                        // compared as decimal text, which matches numeric order when both have the
                        // same number of digits.
                        String fileLeftStr = "" + fileLeft.lastModified();
                        String fileRightStr = "" + fileRight.lastModified();
                        return fileRightStr.compareTo(fileLeftStr);
                    }
                });

                if(files.size() >= 1){
                    // The newest file is held back only when uploading; otherwise this is null, so
                    // the skip in the delete loop matches nothing.
                    File lastCreateFile = needUpload ? files.get(0) : null;
                    int countFileNeedRemove = 0;

                    int files_size = files.size();
                    // Example: with LOCAL_STORE_COUNT 3 and 5 files, 2 are removed, walking from
                    // the oldest end; the upload candidate is skipped and not counted, and the
                    // loop stops once enough are removed. A failed delete still counts, and its
                    // result is only logged.
                    if(files_size > ProfiloUtil.LOCAL_STORE_COUNT){
                        countFileNeedRemove = files_size - ProfiloUtil.LOCAL_STORE_COUNT;
                        int removed = 0;
                        for(int i = files.size() - 1; i >= 0; i--){
                            File f = files.get(i);
                            if(f == lastCreateFile){
                                continue;
                            }

                            if(removed < countFileNeedRemove){
                                TraceLogger.i(TAG, "remove expired trace file:" + f.getAbsolutePath() + " result:" + f.delete());
                                removed++;
                            }else{
                                break;
                            }
                        }
                    }

                    if(lastCreateFile != null){
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
                        // The stored version name and upload count persist across runs, so the cap
                        // applies to the whole life of a version, not to one process.
                        String clientVersion = sp.getString("pf_client_version", "");
                        long uploadCount = sp.getLong("pf_upload_count", 0);

                        String newVersion = "";
                        try {
                            // If the lookup throws, newVersion keeps its initial value and is
                            // compared with the stored one as it is.
                            newVersion = ContextHolder.getContext().getPackageManager().getPackageInfo(
                                    ContextHolder.getContext().getPackageName(), 0).versionName;
                        }catch (Throwable e){
                            TraceLogger.w(TAG, e);
                        }
                        // 版本变化uploadCount清零
                        if(!TextUtils.equals(newVersion, clientVersion)){
                            // commit writes the reset synchronously on this background thread,
                            // before the count is checked against the limit.
                            uploadCount = 0;
                            sp.edit().putString("pf_client_version", newVersion)
                                    .putLong("pf_upload_count", 0)
                                    .commit();
                        }
                        // 数量限制
                        TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, storeUploadCount=" + uploadCount);
                        // Example: with UPLOAD_LIMIT_COUNT 5 and a stored count of 5, nothing is
                        // uploaded, and the file stays on disk until a later cleanup removes it.
                        if(uploadCount >= ProfiloUtil.UPLOAD_LIMIT_COUNT){
                            TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, storeUploadCount more than UPLOAD_LIMIT_COUNT=" + ProfiloUtil.UPLOAD_LIMIT_COUNT);
                        }else{//数量限制内允许上传
                            List<File> fileList = new ArrayList<File>();
                            fileList.add(lastCreateFile);

                            ProfiloUtil.triggerUpload(fileList);

                            // The counter rises as soon as triggerUpload returns; nothing here
                            // waits for the upload's result.
                            sp.edit().putLong("pf_upload_count", uploadCount + 1).commit();
                            TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, triggerUpload=" + lastCreateFile.getAbsolutePath());
                        }
                    }
                }
            }
        }, "ProfiloTraceManaging");
    }

    /**
     * This and the remaining callbacks only log their own name.
     */
    public void onBeforeConfigUpdate() {
        TraceLogger.i(TAG, "onBeforeConfigUpdate");
    }

    @Override
    public void onAfterConfigUpdate() {
        TraceLogger.i(TAG, "onAfterConfigUpdate");
    }

    @Override
    public void onProvidersInitialized() {
        TraceLogger.i(TAG, "onProvidersInitialized");
    }

    @Override
    public void onProvidersStop(int flag) {
        TraceLogger.i(TAG, "onProvidersStop");
    }

    public void onUploadSuccessful(File file) {
        TraceLogger.i(TAG, "onUploadSuccessful");
    }

    public void onUploadFailed(File file) {
        TraceLogger.i(TAG, "onUploadFailed");
    }

    @Override
    public void onTraceStart(TraceContext traceContext) {
        TraceLogger.i(TAG, "onTraceStart");
    }

    @Override
    public void onTraceStop(TraceContext traceContext) {
        TraceLogger.i(TAG, "onTraceStop");
    }

    @Override
    public void onTraceAbort(TraceContext traceContext) {
        TraceLogger.i(TAG, "onTraceAbort");
    }

    @Override
    public void onLoggerException(Throwable throwable) {
        TraceLogger.i(TAG, "onLoggerException");
    }

    public void onTraceWriteStart(long l, int i, String s) {
        TraceLogger.i(TAG, "onTraceWriteStart");
    }

    public void onTraceWriteEnd(long l, int i) {
        TraceLogger.i(TAG, "onTraceWriteEnd");
    }

    public void onTraceWriteAbort(long l, int i) {
        TraceLogger.i(TAG, "onTraceWriteAbort");
    }
}
