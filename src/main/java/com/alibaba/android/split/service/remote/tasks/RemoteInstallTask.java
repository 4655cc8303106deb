/*
 * Runs one split install session from a list of module Bundles. run() reads each bundle's
 * "module_name" and reports the start to the result callback. Splits that have a usable local file
 * are handed straight to MessageBus as a status 3 message with file URIs. The remaining names go
 * to downLoadFeatures, but only when Switcher allows downloads. downLoadFeatures either resumes a
 * known task id or starts a new download, whose anonymous callback relays progress, errors and the
 * final result as Bundles to MessageBus and as TaskDetail snapshots to the download callback,
 * while a TimeOutTask held in the shared mScheduledFuture reports a stall after DELAY_SECOND
 * seconds.
 */
package com.alibaba.android.split.service.remote.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.SplitFileInfo;
import com.alibaba.android.split.SplitInfoProvider;
import com.alibaba.android.split.Switcher;
import com.alibaba.android.split.api.SplitInstallResultCallback;
import com.alibaba.android.split.broadcast.MessageBus;
import com.alibaba.android.split.download.IDownloader;
import com.alibaba.android.split.executor.SplitScheduleTaskExecutor;
import com.alibaba.android.split.logger.ILogger;
import com.alibaba.android.split.service.SplitInstallServiceImpl;
import com.alibaba.android.split.status.FeatureStatusManager;
import com.alibaba.android.split.utils.LocalSplitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Single-use Runnable: the constructor only stores arguments, all work happens in run(), and
 * fields such as moudleNames, id and mScheduledFuture are changed during that run and by the
 * download callback.
 */
public class RemoteInstallTask implements Runnable {


    private final String mPackageName;
    /**
     * Download task id reported in every TaskDetail; it keeps the int default 0 until set from
     * mTaskDetail on resume or from downloader.download on a new download.
     */
    private int id;
    private Context context;
    private final int sessionId;
    private final int versionCode;
    /**
     * When true, downLoadFeatures resumes mTaskDetail.taskId instead of starting a new download,
     * and that branch registers no callback and schedules no timeout.
     */
    private boolean mResume;
    private SplitInstallResultCallback splitInstallResultCallback;
    private List<Bundle> bundles;
    /**
     * Replaced in run() by the names read from bundles, then shrunk as local splits are taken out
     * and regrown for local splits whose file lookup throws. Its first entry is the split name
     * used in timeout and network error monitor commits.
     */
    private List<String> moudleNames = new ArrayList<>();
    private ILogger iLogger;
    private IMonitor mMonitor;
    /**
     * Read only on the resume path, for its taskId.
     */
    private final SplitInstallServiceImpl.TaskDetail mTaskDetail;

    /**
     * Seconds without a progress change before TimeOutTask fires.
     */
    private final static int DELAY_SECOND = 15;

    /**
     * Receives TaskDetail snapshots; it is null-checked everywhere except in the branch where
     * every split is already downloaded.
     */
    private final SplitInstallServiceImpl.SplitDownloadCallBack splitDownloadCallBack;
    private SplitScheduleTaskExecutor mTaskExecutor = new SplitScheduleTaskExecutor();

    /**
     * The pending timeout. It is replaced on each progress change, and it is removed in onFinish
     * and by TimeOutTask itself.
     */
    private ScheduledFuture mScheduledFuture;


    /**
     * baseBundle must be non-null, and versionCode falls back to 0 when it has no "version_code".
     * The list built on the earlier line is discarded because the passed bundles reference is
     * assigned over it.
     */
    public RemoteInstallTask(Context ctx, int sessionId, String packageName, List<Bundle> bundles,
                             Bundle baseBundle, SplitInstallResultCallback callback,
                             SplitInstallServiceImpl.SplitDownloadCallBack downloadCallBack,
                             boolean resume,
                             SplitInstallServiceImpl.TaskDetail taskDetail) {

        iLogger = BeanFactory.newInstance(ILogger.class, "SplitInstallService");
        mMonitor = BeanFactory.getInstance(IMonitor.class);
        this.moudleNames = new ArrayList<>();
        this.bundles = new ArrayList<>();
        this.mPackageName = packageName;
        context = ctx;
        this.sessionId = sessionId;
        versionCode = baseBundle.getInt("version_code", 0);
        this.bundles = bundles;
        splitInstallResultCallback = callback;
        splitDownloadCallBack = downloadCallBack;
        mResume = resume;
        mTaskDetail=taskDetail;
    }

    /**
     * Maps a split name to its expected file name, e.g. "feature" becomes "feature.apk";
     * downloaded files are matched to splits and looked up in paths by this name.
     */
    private String splitApkFile(String format) {
        return format.concat(".apk");
    }

    @Override
    public void run() {
        // A null or empty list gets error -3 and nothing else, not even a start notification.
        if (null == bundles || bundles.size() <= 0) {

            this.notifyError(-3);

        } else {

            // Bundles without "module_name" are dropped, so if no bundle has a name the start
            // notification is still sent and run returns at the empty check below without any
            // other message.
            moudleNames = moduleNames(bundles);
            this.notifyStartInstall();

            List<String> localModules = new ArrayList<>();

            // An explicit iterator is used so entries can be removed while looping without a
            // ConcurrentModificationException.
            Iterator<String> iterator = moudleNames.iterator();
            while (iterator.hasNext()) {
                String moduleName = iterator.next();
                // A split is installed locally only when its file exists and the local install
                // rule also allows it; otherwise it stays in moudleNames for download.
                if (LocalSplitUtils.isLocalSplitExists(context, moduleName)
                        && LocalSplitUtils.shouldInstallFromLocal(context, moduleName)) {
                    localModules.add(moduleName);
                    // The feature status change fires before the split file is resolved, so it is
                    // also sent for a split whose lookup then fails.
                    FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(moduleName, 1);
                    iterator.remove();

                }
            }

            // All local splits go out in one status 3 message addressed to mPackageName, each
            // intent carrying the split file URI.
            if (localModules.size() > 0) {
                Bundle installInfo = new Bundle();
                installInfo.putInt("session_id", sessionId);
                installInfo.putInt("status", 3);

                List<Intent> intents = new ArrayList<Intent>();
                List<String> names = new ArrayList<>();
                for (String splitName : localModules) {
                    Intent intent = new Intent();
                    intent.putExtra("split_id", splitName);
                    Uri uri;
                    // If resolving the file throws, the split is put back into moudleNames so the
                    // download path handles it, and it is left out of this message.
                    try{
                        uri = Uri.fromFile(LocalSplitUtils.getSplitFile(context, splitName));
                    }catch (Exception e){
                        e.printStackTrace();
                        moudleNames.add(splitName);
                        continue;
                    }
                    intent.setData(uri);
                    intents.add(intent);
                    names.add(splitName);
                }

                installInfo.putStringArrayList("module_names", (ArrayList<String>) names);
                installInfo.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);
                // This message targets mPackageName, while the download callback messages below
                // target context.getPackageName().
                MessageBus.send(context,mPackageName,installInfo);
            }

            // Everything was handled locally, so no download is started.
            if (moudleNames.size()==0){
                return;
            }

            // With the switch off, the remaining modules get no further message from this task.
            if (Switcher.getDownloadFeaturesEnabled(context)){
                iLogger.e("startInstall", "installing:" + Arrays.toString(moudleNames.toArray()));
                this.downLoadFeatures();
            }
        }
    }

    /**
     * Reports an error code through the result callback; a RemoteException is printed and
     * otherwise ignored, and the callback must be non-null.
     */
    private void notifyError(int error) {

        Bundle errorInfo = new Bundle();
        errorInfo.putInt("error_code", error);
        try {
            splitInstallResultCallback.onError(errorInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends error_code 0 together with the session id as the start signal; a RemoteException is
     * printed and ignored.
     */
    private void notifyStartInstall() {

        Bundle startInstallInfo = new Bundle();
        try {
            startInstallInfo.putInt("error_code", 0);
            splitInstallResultCallback.onStartInstall(sessionId, startInstallInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves file info for each remaining name, then reports what is already downloaded, resumes
     * an existing task, or starts a new download.
     */
    private void downLoadFeatures() {
        IDownloader downloader = BeanFactory.getInstance(IDownloader.class, context);
        List<SplitFileInfo> fileInfos = new ArrayList<>(moudleNames.size());
        for (String i : moudleNames) {
            SplitFileInfo fileInfo = BeanFactory.getInstance(SplitInfoProvider.class).provide(i);
            // Names for which the provider returns no SplitFileInfo are skipped without any
            // message.
            if (null != fileInfo) {
                fileInfos.add(fileInfo);
            }
        }

        // Partition by status: above 0 means already downloaded and moves to downLoadedSplitInfo,
        // -1 is removed and never reported, and any other value stays to be downloaded. Example:
        // statuses [2, -1, 0] leave the first split in downLoadedSplitInfo and the third in
        // fileInfos.
        Iterator<SplitFileInfo> iterator = fileInfos.iterator();

        List<SplitFileInfo> downLoadedSplitInfo = new ArrayList<>();
        while (iterator.hasNext()) {
            SplitFileInfo i = iterator.next();
            if (i.status > 0) {
                downLoadedSplitInfo.add(i);
                iterator.remove();
            } else if (i.status == -1) {
                iterator.remove();
            }

        }

        // Nothing is left to fetch, so the already downloaded splits are reported, and id is
        // still its field value.
        if (fileInfos.size() == 0) {
            // Unlike the local branch, these intents carry no file URI.
            Bundle downloadInfo = new Bundle();
            downloadInfo.putInt("session_id", sessionId);
            downloadInfo.putInt("status", 3);
            List<String> names = new ArrayList<>();
            List<Intent> intents = new ArrayList<>();
            for (SplitFileInfo info : downLoadedSplitInfo) {
                names.add(info.splitName);
                Intent intent = new Intent();
                intent.putExtra("split_id", info.splitName);
                intents.add(intent);
            }
            downloadInfo.putStringArrayList("module_names", (ArrayList<String>) names);
            downloadInfo.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);
            MessageBus.send(context,mPackageName,downloadInfo);
            splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(3, id, 0,
                    "", totalSize(downLoadedSplitInfo),
                    totalSize(downLoadedSplitInfo),downLoadedSplitInfo));
            return;
        }

        // With no downloader bean, nothing further is sent for these splits.
        if (downloader != null) {
            Object params = downloader.createParam();
            // Captured once so each onDownloadFinish commit reports the elapsed milliseconds since
            // the download started.
            final long startTime = System.currentTimeMillis();
            // Resume reuses the stored task id; the only TaskDetail sent for it is the status 2
            // one after this if/else.
            if (mResume){
                id=mTaskDetail.taskId;
                downloader.resumeDownload(id);
            }else {
                // Maps downloaded file name to full path; filled by onDownloadFinish and read by
                // onFinish to attach URIs.
                final Map<String, String> paths = new HashMap<>(fileInfos.size());
                if (null != splitDownloadCallBack) {
                    // Sent before download() assigns id, so a new download reports status 2 twice:
                    // once here and once with the returned id after the branch.
                    splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(2, id, 0,
                            "", 0,
                            totalSize(fileInfos),fileInfos));
                }


                // Holds per-download state: the last error URL and code, used to divert
                // onTaskFinish, and the last progress value, used to decide when to restart the
                // timeout.
                IDownloader.TaskDownloadCallback callback = new IDownloader.TaskDownloadCallback<Object>() {
                    private String downloadErrorUrl;
                    private int downloadErrorCode;
                    private long currentDownloadSize;

                    @Override
                    public void onTaskFinish(String s, Map<String, String> map) {
                        if (!TextUtils.isEmpty(downloadErrorUrl) && downloadErrorUrl.equals(s)) {
                            // Every split with this URL is committed. A missing or non-numeric
                            // "error_code" in map falls back to the code from onDownloadError.
                            int errorCode = downloadErrorCode;
                            try {
                                errorCode = Integer.parseInt(map.get("error_code"));
                            } catch (NumberFormatException e) {
                                // keep the recorded code
                            }
                            for (SplitFileInfo info : fileInfos) {
                                if (s.equals(info.url)) {
                                    mMonitor.commit(info.splitName, false, "download", 0, errorCode, map.get("error_msg"), versionCode);
                                }
                            }
                            return;
                        }
                        // For a URL without a recorded error, a status 13 message is sent whose
                        // "args" is the callback map as JSON with "url" added to that same map.
                        Bundle downloadInfo = new Bundle();
                        downloadInfo.putInt("session_id", sessionId);
                        downloadInfo.putInt("status", 13);
                        map.put("url",s);
                        downloadInfo.putString("args",new JSONObject(map).toString());
                        List<String> names = new ArrayList<>();
                        List<Intent> intents = new ArrayList<>();
                        for (SplitFileInfo info : fileInfos) {
                            // Only the first split whose url matches is listed because of the
                            // break.
                            if (info.url.equals(s)){
                                names.add(info.splitName);
                                Intent intent = new Intent();
                                intent.putExtra("split_id", info.splitName);
                                intents.add(intent);
                                break;
                            }
                        }
                        downloadInfo.putStringArrayList("module_names", (ArrayList<String>) names);
                        downloadInfo.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);

                        MessageBus.send(context,context.getPackageName(),downloadInfo);
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        // restart the timeout whenever progress changes
                        if (mScheduledFuture != null && currentDownloadSize != progress) {
                            mTaskExecutor.removeScheduleTask((RunnableScheduledFuture) mScheduledFuture);
                            mScheduledFuture = mTaskExecutor.ScheduleOnDiskIO(new TimeOutTask(moudleNames.get(0),this,progress),
                                    DELAY_SECOND, TimeUnit.SECONDS);
                            currentDownloadSize = progress;
                        }

                        Bundle downloadInfo = new Bundle();
                        downloadInfo.putInt("session_id", sessionId);
                        downloadInfo.putInt("status", 2);
                        downloadInfo.putInt("error_code", 0);
                        downloadInfo.putLong("bytes_downloaded", progress);
                        // The total covers only the splits still being downloaded, not those that
                        // were already downloaded.
                        downloadInfo.putLong("total_bytes_to_download", totalSize(fileInfos));
                        List<String> names = new ArrayList<>();
                        List<Intent> intents = new ArrayList<>();
                        for (SplitFileInfo info : fileInfos) {
                            names.add(info.splitName);
                            Intent intent = new Intent();
                            intent.putExtra("split_id", info.splitName);
                            intents.add(intent);
                        }
                        downloadInfo.putStringArrayList("module_names", (ArrayList<String>) names);
                        downloadInfo.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);
                        MessageBus.send(context,context.getPackageName(),downloadInfo);
                    }


                    @Override
                    public void onDownloadStateChange(String s, boolean b) {

                    }

                    @Override
                    public void onDownloadError(String errorUrl, int errorCode, String msg) {

                        // Only -14 and -16 are committed to the monitor here, under the first
                        // module name with fixed messages; any other code is committed only later
                        // by onTaskFinish for the same URL.
                        if (errorCode == -14) {
                            mMonitor.commit(moudleNames.get(0), false, "download", 0, -14, "network disconnected", versionCode);
                        } else if (errorCode == -16) {
                            mMonitor.commit(moudleNames.get(0), false, "download", 0, -16, "network timeout", versionCode);

                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("session_id", sessionId);
                        bundle.putInt("status", 6);
                        bundle.putInt("error_type", -200);
                        bundle.putInt("error_code", errorCode);
                        bundle.putString("arg", msg);
                        // Error reports always carry 0 bytes downloaded.
                        bundle.putLong("bytes_downloaded", 0);
                        // The total size is summed over all files.
                        bundle.putLong("total_bytes_to_download", totalSize(fileInfos));
                        List<String> names = new ArrayList<>();
                        List<Intent> intents = new ArrayList<>();
                        for (SplitFileInfo info : fileInfos) {
                            names.add(info.splitName);
                            Intent intent = new Intent();
                            intent.putExtra("split_id", info.splitName);
                            intents.add(intent);
                        }
                        bundle.putStringArrayList("module_names", (ArrayList<String>) names);
                        bundle.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);
                        MessageBus.send(context,context.getPackageName(),bundle);
                        if (null != splitDownloadCallBack) {
                            splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(6, id, errorCode,
                                    msg, 0, 0, fileInfos));
                        }
                        // Remembered so that a later onTaskFinish for this URL commits a failure
                        // instead of sending status 13.
                        downloadErrorUrl = errorUrl;
                        downloadErrorCode = errorCode;
                    }

                    @Override
                    public void onDownloadFinish(String s, String s1) {
                        iLogger.e("downloadFinish......%s...%s", s, s1);
                        // Keyed by bare file name, e.g. a path ending in "feature.apk" is stored
                        // under "feature.apk", which is the same key splitApkFile("feature")
                        // produces in onFinish.
                        paths.put(new File(s1).getName(), s1);
                        for (SplitFileInfo info : fileInfos) {
                            // Every split whose expected file name matches gets a status change
                            // and a successful monitor commit with the elapsed time.
                            if (splitApkFile(info.splitName).equals(new File(s1).getName())) {
                                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(info.splitName, 1);
                                mMonitor.commit(info.splitName, true, "download", System.currentTimeMillis() - startTime, 0, "", versionCode);
                            }
                        }
                    }

                    @Override
                    public void onNetworkLimit(int i, Object o, IDownloader.DownloadCallback.NetworkLimitCallback networkLimitCallback) {

                    }

                    @Override
                    public void onFinish(boolean success) {
                        // The pending timeout is cancelled first so it cannot report an error
                        // after the final result.
                        if (mScheduledFuture != null) {
                            mTaskExecutor.removeScheduleTask((RunnableScheduledFuture) mScheduledFuture);
                        }
                        if (success) {
                            // Already downloaded splits are merged with the new ones, so the
                            // status 3 message lists both, and its byte counts are both the sum
                            // over this merged list.
                            downLoadedSplitInfo.addAll(fileInfos);
                            Bundle installInfo = new Bundle();
                            installInfo.putInt("session_id", sessionId);
                            installInfo.putInt("status", 3);
                            installInfo.putInt("error_code", 0);
                            installInfo.putLong("bytes_downloaded", totalSize(downLoadedSplitInfo));
                            installInfo.putLong("total_bytes_to_download", totalSize(downLoadedSplitInfo));
                            List<String> names = new ArrayList<>();
                            List<Intent> intents = new ArrayList<>();
                            for (SplitFileInfo info : downLoadedSplitInfo) {
                                names.add(info.splitName);
                                Intent intent = new Intent();
                                intent.putExtra("split_id", info.splitName);
                                // A URI is attached only when a path was recorded for the split
                                // and the file exists; splits that were already downloaded
                                // normally have no recorded path.
                                String path = paths.get(splitApkFile(info.splitName));
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        intent.setData(Uri.fromFile(file));
                                    }
                                }
                                intents.add(intent);

                            }
                            installInfo.putStringArrayList("module_names", (ArrayList<String>) names);
                            installInfo.putParcelableArrayList("split_file_intents", (ArrayList<? extends Parcelable>)intents);
                            MessageBus.send(context,context.getPackageName(),installInfo);

                            if (null != splitDownloadCallBack) {
                                // The TaskDetail counts only the splits downloaded in this run,
                                // unlike the MessageBus message above.
                                splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(3, id, 0,
                                        "", totalSize(fileInfos),
                                        totalSize(fileInfos),fileInfos));
                            }
                        } else {
                            if (null != splitDownloadCallBack) {
                                // Failure is reported only to the download callback, with code -6;
                                // no MessageBus message is sent here.
                                splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(6, id, -6,
                                        "download failed", 0,
                                        0,fileInfos));
                            }
                        }
                    }
                };
                // The returned id becomes the task id for every later TaskDetail from the
                // callback.
                id = downloader.download(fileInfos, params, null, callback);
                // The first timeout carries progress 0 and fires after DELAY_SECOND seconds unless
                // progress changes or the download finishes.
                mScheduledFuture = mTaskExecutor.ScheduleOnDiskIO(new TimeOutTask(moudleNames.get(0),callback,0),
                        DELAY_SECOND, TimeUnit.SECONDS);
            }
            // For a resume this is the only TaskDetail; for a new download it repeats status 2
            // with the real id.
            if (null != splitDownloadCallBack){
                splitDownloadCallBack.onDownloadStateChange(SplitInstallServiceImpl.TaskDetail.create(2, id, 0,
                        "", 0,
                        totalSize(fileInfos),fileInfos));
            }
        }
    }

    /**
     * Sums fileSize in a long and narrows the result to int on return; an empty list gives 0.
     */
    private int totalSize(List<SplitFileInfo> fileInfos) {
        long size = 0;
        for (SplitFileInfo info : fileInfos) {
            size += info.fileSize;
        }
        return (int) size;
    }

    /**
     * Keeps the bundles' order and skips entries without "module_name"; the list must be non-null,
     * which run checks before calling.
     */
    static List<String> moduleNames(List<Bundle> modules) {
        List<String> moduleNames = new ArrayList<>(modules.size());
        for (int i = 0; i < modules.size(); i++) {
            Bundle entry = modules.get(i);
            String name = entry.getString("module_name");
            if (name != null) {
                moduleNames.add(name);
            }
        }
        return moduleNames;
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then closes the output stream and also the
     * input stream that was passed in.
     */
    private void copyInputStream(InputStream in, File file) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024*4];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch(Exception e) {
            // copy failures are ignored; streams are closed below
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a stalled download: it commits a timeout with the progress captured when it was
     * scheduled, then drives the callback's error path.
     */
    private class TimeOutTask implements Runnable{
        private final IDownloader.TaskDownloadCallback mDownloadCallback;
        private String splitName;
        private final int mProgress;

        private TimeOutTask(String splitName,IDownloader.TaskDownloadCallback downloadCallback,int progress){
            this.splitName = splitName;
            mDownloadCallback=downloadCallback;
            mProgress=progress;
        }

        @Override
        public void run() {
            mMonitor.commit(splitName, false, "download", 0, -16, "download timeout:" +mProgress, versionCode);
            // The empty URL is stored as downloadErrorUrl, and TextUtils.isEmpty treats it as
            // unset, so a timeout never diverts onTaskFinish. Code -200 is neither -14 nor -16, so
            // onDownloadError adds no second monitor commit.
            mDownloadCallback.onDownloadError("",-200,"download timeout");
            // Removes the current scheduled future, which is normally this task itself.
            mTaskExecutor.removeScheduleTask((RunnableScheduledFuture) mScheduledFuture);
        }
    }
}
