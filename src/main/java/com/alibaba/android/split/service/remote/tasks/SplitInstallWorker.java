/*
 * Runs a background job that makes the requested feature splits available on the device, then
 * reports the outcome over a package-scoped message bus. doWork drops splits that are already
 * loaded and hands splits with a usable local copy to filterLocalInstallFeatures, which broadcasts
 * them at once. It downloads the rest only when both download switches are on. The anonymous
 * download callback fills a shared output builder, a name-to-path map and the finished list from
 * the downloader's threads, while doWork blocks on a one-count latch until onFinish or a -14 error
 * releases it.
 */
package com.alibaba.android.split.service.remote.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.SplitCompatHolder;
import com.alibaba.android.split.SplitFileInfo;
import com.alibaba.android.split.SplitIdGetterHolder;
import com.alibaba.android.split.SplitInfoProvider;
import com.alibaba.android.split.Switcher;
import com.alibaba.android.split.broadcast.MessageBus;
import com.alibaba.android.split.download.IDownloader;
import com.alibaba.android.split.logger.ILogger;
import com.alibaba.android.split.service.SplitInstallServiceImpl;
import com.alibaba.android.split.status.FeatureStatusManager;
import com.alibaba.android.split.utils.LocalSplitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

/**
 * A WorkManager Worker: doWork runs synchronously on the worker's background thread, and the job's
 * result is whatever doWork returns once the latch wait is over.
 */
public class SplitInstallWorker extends Worker {

        /**
         * Receives one commit for each split whose download succeeds and one for each split whose
         * error URL is matched in onTaskFinish, tagged with the version code taken from the input
         * data.
         */
        private IMonitor mMonitor = BeanFactory.getInstance(IMonitor.class);
        private ILogger iLogger = BeanFactory.newInstance(ILogger.class, "SplitInstallWorker");
        public SplitInstallWorker(
            @NonNull @NotNull Context context,
            @NonNull @NotNull WorkerParameters params) {
                super(context, params);
        }

        /**
         * Gives the file name a downloaded split is expected to have, e.g. "camera" becomes
         * "camera.apk". onDownloadFinish compares it with the local file's name, and onFinish uses
         * it as the key into featurePaths, so both rely on this naming.
         */
        private String splitApkFile(String splitName){
            return splitName.concat(".apk");
        }

        /**
         * Input keys are module_names, version_code and session_id; missing ints default to 0.
         * Every early exit after the input is read returns SUCCESS. Only an exception, including
         * one from a missing module_names array, or an interrupted wait returns FAILURE.
         */
        @NonNull
        @NotNull
        @Override
        public ListenableWorker.Result doWork() {
                iLogger.e("start dowork......");
                SplitInstallServiceImpl.removeDelayTask();
                Data workerData;
                try {
                        //获取模块名
                        workerData = getInputData();
                        String[] splitNames = workerData.getStringArray("module_names");//获取splitName名
                        final int versionCode = workerData.getInt("version_code",0);
                        final int sessionId = workerData.getInt("sessionId",0);

                        // The names are copied into an ArrayList because the list from
                        // Arrays.asList is fixed-size and would throw on the removeAll below. A
                        // null array makes Arrays.asList throw, and the outer catch then turns
                        // that into FAILURE.
                        List<String> splits = new ArrayList<>(Arrays.asList(splitNames));//list 创建 splitName

                        // Installed splits are loaded before the id check so that splits installed
                        // since the process started are counted as present.
                        if(SplitCompatHolder.hasInstance()){ SplitCompatHolder.get().load(getApplicationContext() , true);} //装载已安装的分包

                        //所有分包均已安装
                        if(SplitIdGetterHolder.get().getIds().containsAll(splits)){
                                return ListenableWorker.Result.SUCCESS;//操作完成
                        }
                        // removeAll drops every copy of an installed id, duplicates included, so
                        // only missing splits go on to the local check.
                        splits.removeAll(SplitIdGetterHolder.get().getIds());//去掉已安装的分包

                        // Splits that can be installed from local files are broadcast inside this
                        // call and left out of the returned list.
                        List<String> splitsToDownload = filterLocalInstallFeatures(getApplicationContext() , splits , sessionId); //无法从本地安装、需要下载的分包

                        if(null == splitsToDownload || splitsToDownload.size() <=0){
                                return ListenableWorker.Result.SUCCESS;
                        }

                        // Both switches must be on. Otherwise the job ends with SUCCESS, and no
                        // message is sent for the splits that still need downloading.
                        boolean isNetworkEnabled = Switcher.getDownloadFeaturesEnabled(getApplicationContext());
                        boolean isSwitcherEnabled = Switcher.getDefferedDownloadFeaturesEnabled(getApplicationContext());

                        if(!(isNetworkEnabled && isSwitcherEnabled)){
                                return ListenableWorker.Result.SUCCESS;
                        }

                        // A null downloader skips the whole download block below, so the job
                        // returns SUCCESS with no output data.
                        IDownloader downloader = BeanFactory.getInstance(IDownloader.class , getApplicationContext());//拿到下载器的实例
                        List<SplitFileInfo> downloadList = new ArrayList<>(splitsToDownload.size());//list创建 load splitfilesinfo

                        for (String split : splitsToDownload) {
                                // A split whose provider returns null has no info to download and
                                // is dropped without any broadcast.
                                SplitFileInfo info = BeanFactory.getInstance(SplitInfoProvider.class).provide(split);//拿到 split file info
                                if(null!= info)//info不为空
                                        downloadList.add(info);//plus in list

                        }

                        // Sorts the infos by status. A status above 0 counts as already finished,
                        // -1 is dropped, and any other value stays in the download list. For
                        // example, statuses a=2, b=0, c=-1 give finishedList [a] and downloadList
                        // [b], and c is discarded.
                        Iterator<SplitFileInfo> iterator = downloadList.iterator();
                        List<SplitFileInfo> finishedList = new ArrayList<>();
                        while (iterator.hasNext()){
                                SplitFileInfo next = iterator.next();
                                if(next.status>0){
                                        finishedList.add(next);//加入完成的列表
                                        iterator.remove();//从原始列表删除
                                        continue;
                                }
                                if(next.status == -1){
                                        iterator.remove();//从原始列表删除
                                }

                        }

                        // Nothing is left to download. A status 3 message is sent only if some
                        // split was already finished, so when every entry was -1 the job ends
                        // without a broadcast.
                        if(downloadList.size() == 0){
                                //dynamic feature has already been downloaded
                                Bundle data = new Bundle();
                                data.putInt("session_id", sessionId);
                                data.putInt("status", 3);
                                ArrayList<String> moduleNames = new ArrayList<>();//module names定义
                                ArrayList<Intent> intents = new ArrayList<>();//intent定义
                                for (SplitFileInfo splitFileInfo : finishedList) {
                                        moduleNames.add(splitFileInfo.splitName);
                                        Intent intent = new Intent();
                                        //extra当中存储了 splitname
                                        intent.putExtra("split_id",splitFileInfo.splitName);
                                        intents.add(intent);

                                }
                                if(finishedList.size() > 0){
                                        data.putStringArrayList("module_names", moduleNames);
                                        data.putParcelableArrayList("split_file_intents", intents);
                                        MessageBus.send(getApplicationContext(), getApplicationContext().getPackageName(), data);
                                }
                                return ListenableWorker.Result.SUCCESS;
                        }

                        // The callbacks write to this builder and doWork reads it only after the
                        // latch opens, so the final keys are whatever the callbacks last put.
                        Data.Builder outputData = new Data.Builder();

                        if(null != downloader){
                                Object param = downloader.createParam();
                                final long start = System.currentTimeMillis();
                                // A count of one is enough because exactly one of two paths opens
                                // it: the end of onFinish, or onDownloadError with code -14.
                                final CountDownLatch countDownLatch = new CountDownLatch(1);//倒计时锁
                                int taskId;
                                // Maps an APK file name such as "camera.apk" to its local path. It
                                // is filled in onDownloadFinish and read in onFinish to attach
                                // file URIs.
                                final Map<String, String> featurePaths = new HashMap<>(downloadList.size());
                                taskId = downloader.download(downloadList, param, null, new IDownloader.TaskDownloadCallback<Object>() {
                                        // Each callback instance has its own field.
                                        // onDownloadError sets it so that onTaskFinish can tell a
                                        // failed task URL from a successful one.
                                        private String downloadErrorUrl = null;//url赋值null

                                        @Override
                                        public void onTaskFinish(String url, Map<String, String> result) {
                                                // When the finished task's URL is the last error URL
                                                // and some split has that URL, a failure is
                                                // committed for that split and no message is sent.
                                                // The result map must then hold a numeric error_code
                                                // for parseInt.
                                                for (SplitFileInfo splitFileInfo : downloadList) {
                                                        if (!TextUtils.isEmpty(downloadErrorUrl) && downloadErrorUrl.equals(url) && splitFileInfo.url.equals(url)) {
                                                                mMonitor.commit(splitFileInfo.splitName, false, "download", 0L,
                                                                        Integer.parseInt(result.get("error_code")), result.get("error_msg"), versionCode);
                                                                return;
                                                        }
                                                }
                                                // For a task that did not fail, sends a status 13
                                                // message naming only the first split whose URL
                                                // matches. The break keeps it to one module even if
                                                // several splits share that URL.
                                                Bundle data = new Bundle();
                                                data.putInt("session_id", sessionId);
                                                data.putInt("status", 13);
                                                // The message carries the downloader's own parameter
                                                // object as text, so receivers see whatever its
                                                // toString gives.
                                                data.putString("arg", param.toString());
                                                ArrayList<String> moduleNames = new ArrayList<>();
                                                ArrayList<Intent> intents = new ArrayList<>();
                                                for (SplitFileInfo splitFileInfo : downloadList) {
                                                        if (!splitFileInfo.url.equals(url)) {
                                                                continue;
                                                        }
                                                        moduleNames.add(splitFileInfo.splitName);
                                                        Intent intent = new Intent();
                                                        intent.putExtra("split_id", splitFileInfo.splitName);
                                                        intents.add(intent);
                                                        break;
                                                }
                                                data.putStringArrayList("module_names", moduleNames);
                                                data.putParcelableArrayList("split_file_intents", intents);
                                                MessageBus.send(getApplicationContext(), getApplicationContext().getPackageName(), data);
                                        }

                                        @Override
                                        public void onDownloadProgress(int progress) {

                                        }

                                        @Override
                                        public void onDownloadFinish(String url, String localPath) {
                                                iLogger.e("downloadFinish......%s...%s", url, localPath);
                                                // Records the path under the bare file name before
                                                // matching, so onFinish can find it with
                                                // splitApkFile.
                                                featurePaths.put(new File(localPath).getName(), localPath);
                                                for (SplitFileInfo splitFileInfo : downloadList) {
                                                        // Matching is by file name, not by URL, so a
                                                        // downloaded file only counts for a split if it is
                                                        // named exactly "<splitName>.apk". Each match flags
                                                        // the feature with status 1 and commits a success,
                                                        // with the time elapsed since the download started.
                                                        if(splitApkFile(splitFileInfo.splitName).equals(new File(localPath).getName())){
                                                                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(splitFileInfo.splitName, 1);
                                                                mMonitor.commit(splitFileInfo.splitName, true, "download", System.currentTimeMillis()-start, 0, "" , versionCode);
                                                        }
                                                }

                                        }

                                        @Override
                                        public void onDownloadStateChange(String url, boolean onlyWifi) {

                                        }

                                        @Override
                                        public void onFinish(boolean success) {
                                                iLogger.e("onFinish......%s", success);
                                                try {
                                                        // The success flag is recorded for both branches
                                                        // before they split.
                                                        outputData.putBoolean("success",
                                                                success);
                                                        if (success) {
                                                                // The newly downloaded infos are appended to the
                                                                // already-finished ones. The message and byte totals
                                                                // therefore cover both groups, and bytes downloaded
                                                                // always equals total bytes.
                                                                finishedList.addAll(downloadList);//下载完成列表获取
                                                                outputData.putLong("bytes_downloaded",
                                                                        totalSize(finishedList));//拿到总的文件大小
                                                                outputData.putLong("total_bytes_to_download",
                                                                        totalSize(finishedList));
                                                                outputData.putInt("status",
                                                                        3);
                                                                // This overwrites any errorCode an earlier
                                                                // onDownloadError stored, so a successful finish
                                                                // reports 0.
                                                                outputData.putInt("errorCode", 0);
                                                                Bundle data = new Bundle();
                                                                data.putInt("session_id", sessionId);
                                                                data.putInt("status", 3);
                                                                data.putInt("error_code", 0);
                                                                data.putLong("bytes_downloaded", totalSize(finishedList));
                                                                data.putLong("total_bytes_to_download", totalSize(finishedList));


                                                                ArrayList<String> moduleNames = new ArrayList<>();
                                                                ArrayList<Intent> intents = new ArrayList<>();
                                                                for (SplitFileInfo splitFileInfo : finishedList) {
                                                                        moduleNames.add(splitFileInfo.splitName);
                                                                        Intent intent = new Intent();
                                                                        intent.putExtra("split_id",splitFileInfo.splitName);
                                                                        // An intent gets a file URI only when a path was
                                                                        // recorded for that split and the file still exists.
                                                                        // Already-finished splits never get one, because
                                                                        // their names were never put in featurePaths.
                                                                        String s = featurePaths.get(splitApkFile(splitFileInfo.splitName));
                                                                        if(!TextUtils.isEmpty(s) && new File(s).exists()){
                                                                                intent.setData(Uri.fromFile(new File(s)));
                                                                        }
                                                                        intents.add(intent);
                                                                }
                                                                data.putStringArrayList("module_names", moduleNames);
                                                                data.putParcelableArrayList("split_file_intents", intents);
                                                                MessageBus.send(getApplicationContext(), getApplicationContext().getPackageName(), data);


                                                        }
                                                        else {
                                                                // On failure the output keeps the errorCode and
                                                                // errorMessage stored by onDownloadError, if one
                                                                // ran, and adds status 6.
                                                                outputData.putInt("status",
                                                                        6);

                                                                Bundle data = new Bundle();
                                                                data.putInt("session_id", sessionId);
                                                                data.putInt("status", 6);
                                                                data.putInt("error_code", -6);
                                                                // The byte counts come from the first info only.
                                                                // downloadList is never empty here, because doWork
                                                                // returned early when it was.
                                                                data.putLong("bytes_downloaded", downloadList.get(0).fileSize);
                                                                data.putLong("total_bytes_to_download", downloadList.get(0).fileSize);

                                                                ArrayList<String> moduleNames = new ArrayList<>();
                                                                ArrayList<Intent> intents = new ArrayList<>();
                                                                // Every split in the download list is reported as
                                                                // failed, including any that onDownloadFinish had
                                                                // already saved. The ones whose file exists still
                                                                // get their file URI.
                                                                for (SplitFileInfo splitFileInfo : downloadList) {
                                                                        moduleNames.add(splitFileInfo.splitName);
                                                                        Intent intent = new Intent();
                                                                        intent.putExtra("split_id",splitFileInfo.splitName);
                                                                        String s = featurePaths.get(splitApkFile(splitFileInfo.splitName));
                                                                        if(!TextUtils.isEmpty(s) && new File(s).exists()){
                                                                                intent.setData(Uri.fromFile(new File(s)));
                                                                        }
                                                                        intents.add(intent);

                                                                }
                                                                data.putStringArrayList("module_names", moduleNames);
                                                                data.putParcelableArrayList("split_file_intents", intents);
                                                                MessageBus.send(getApplicationContext(), getApplicationContext().getPackageName(), data);

                                                        }

                                                }catch (Exception e){
                                                        e.printStackTrace();
                                                }
                                                countDownLatch.countDown();
                                        }

                                        @Override
                                        public void onDownloadError(String url, int errorCode,
                                                                    String errorMessage) {
                                                iLogger.e("onDownloadError......%s...%s...%s", url, errorCode,
                                                        errorMessage);
                                                // Only the most recent error URL is kept, so
                                                // onTaskFinish matches at most one failing URL at a
                                                // time.
                                                downloadErrorUrl = url;
                                                // Each error overwrites the previous code and
                                                // message, so the output holds the last error
                                                // reported.
                                                outputData.putInt("errorCode", errorCode);
                                                outputData.putString("errorMessage", errorMessage);
                                                // -14 时不会再回调 onFinish，这里直接放行等待
                                                if (errorCode == -14)
                                                        countDownLatch.countDown();                             }

                                        @Override
                                        public void onNetworkLimit(int errorCode, Object arg, IDownloader.DownloadCallback.NetworkLimitCallback networkLimitCallback) {

                                        }
                                });
                                // The task id is written straight after download() returns, before
                                // the wait, so it is in the output whether the job succeeds or
                                // fails.
                                outputData.putInt("id", taskId);

                                try {
                                        // The wait has no timeout, so the worker thread stays
                                        // blocked until one of the two latch-opening callbacks
                                        // runs.
                                        countDownLatch.await();
                                } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // The interrupt flag is set again so that WorkManager can
                                        // see the cancellation, and the job ends as FAILURE with
                                        // no output data.
                                        Thread.currentThread().interrupt();
                                        return ListenableWorker.Result.FAILURE;
                                }

                                // Output data is set only on this path. Every earlier SUCCESS exit
                                // finishes with empty output.
                                Data outputData1 = outputData.build();
                                setOutputData(outputData1);

                        }
                }catch (Exception e){
                        // Any exception from reading the input, loading splits, filtering or
                        // starting the download ends the job as FAILURE.
                        e.printStackTrace();
                        return  ListenableWorker.Result.FAILURE;
                }


                try {
                        return ListenableWorker.Result.SUCCESS;

                }catch (Exception e){
                        e.printStackTrace();
                        return ListenableWorker.Result.FAILURE;
                }

        }

        //过滤本地的安装
        private List<String> filterLocalInstallFeatures(Context context, List<String> features, int sessionId) {//过滤本地安装的 context（context， feature splitname， sessionid）
                // Splits whose local copy exists and should be installed from local are reported
                // without downloading. All others, and any local one whose file lookup throws, are
                // returned in their original order for download. A null or empty input returns an
                // empty list and sends nothing.
                List<String> featuresToDownload = new ArrayList<>();//需要下载的 splitname 列表
                //在本地安装的话
                Bundle data = new Bundle();
                ArrayList<String> moduleNames = new ArrayList<>();//module names
                ArrayList<Intent> intents = new ArrayList<>();//intent

                if (null != features && features.size() > 0) {
                        for (int i = 0; i < features.size(); i++) {
                                // A split must pass both checks. A local copy that should not be
                                // installed from local still goes to the download list.
                                if(LocalSplitUtils.isLocalSplitExists(context,features.get(i)) && LocalSplitUtils.shouldInstallFromLocal(context,features.get(i))){
                                        Intent intent = new Intent();
                                        intent.putExtra("split_id", features.get(i));
                                        try{
                                                // The intent gets a file URI only when the file
                                                // exists. It is added to the message even without
                                                // one, as long as getSplitFile did not throw.
                                                if(LocalSplitUtils.getSplitFile(context, features.get(i)).exists()){
                                                       intent.setData(Uri.fromFile(LocalSplitUtils.getSplitFile(context, features.get(i))));
                                                }
                                                intents.add(intent);
                                                moduleNames.add(features.get(i));
                                                // The status change is sent only after the split is
                                                // added to the message, so an exception above leaves
                                                // the feature status unchanged and sends the split
                                                // to the download list instead.
                                                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(features.get(i), 1);

                                        }catch (Exception e){
                                                featuresToDownload.add(features.get(i));
                                                e.printStackTrace();
                                        }
                                }else{
                                        featuresToDownload.add(features.get(i));
                                }

                        }
                }
                // Sends a single status 3 message for all local splits together. The byte counts
                // are zero because nothing was downloaded.
                if(moduleNames.size() > 0){
                        data.putInt("session_id", sessionId);
                        data.putInt("status", 3);
                        data.putInt("error_code", 0);
                        data.putLong("bytes_downloaded", 0L);
                        data.putLong("total_bytes_to_download", 0L);
                        data.putStringArrayList("module_names", moduleNames);
                        data.putParcelableArrayList("split_file_intents", intents);
                        MessageBus.send(getApplicationContext(), getApplicationContext().getPackageName(), data);
                }
                return featuresToDownload;
        }

        /**
         * Adds up fileSize over the list in a long and casts the sum to int. The callers widen it
         * back to long with putLong.
         */
        private int totalSize(List<SplitFileInfo> list){//遍历计算总的信息
                long total = 0;
                for (SplitFileInfo feature : list) {
                        total += feature.fileSize;
                }
                return (int) total;
        }
}
