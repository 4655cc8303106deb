/*
 * Runs an app upgrade from a received config through to a verified package on disk.
 * handleUpdateAction saves the config and, unless it is a rollback, handleAppUpdate posts a
 * background task that picks a strategy, asks the server for package info and builds a
 * CheckPropertiesPoint from the reply. It then turns the reply's storage fields into a download
 * URL and starts the download. One listener on UpdateDownloader handles the download's end: on
 * success it checks the file's MD5 and records the path for install; on failure it removes the
 * download and retries up to a limit. Download start, completion and failure all consult the
 * isUpdating flag (mirrored into shared preferences) and a per-app rollback map, and init must run
 * before any of this.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.updatemanager.UpdateDownloader;
import com.milavan.android.updatemanager.UpdateUtils;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.FileUtils;
import com.milavan.wenger_base.utils.ScheduleManager;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.model.AppUpdateConfig;
import com.milavan.wenger_upgrade.upgrader.model.CheckPropertiesPoint;
import com.milavan.wenger_upgrade.upgrader.model.Credential;
import com.milavan.wenger_upgrade.upgrader.model.GetUpdatePackageInfoRequest;
import com.milavan.wenger_upgrade.upgrader.model.GetUpdatePackageInfoResult;
import com.milavan.wenger_upgrade.upgrader.model.UpdateInfo;
import com.milavan.wenger_upgrade.upgrader.oss.OSSHelper;
import com.milavan.wenger_upgrade.upgrader.oss.model.OSSBucketInfo;
import com.milavan.wenger_upgrade.upgrader.strategy.UpdateStrategy;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import app.util.DataKeeper;

public class AppUpdateHelper {
    public static final String _PLANID_ = "_app_manager_plan_id_";
    private static final String TAG = "AppUpdateHelper";
    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static AppUpdateHelper instance = new AppUpdateHelper();
    /**
     * Static and set by init; only startDownloadTask and startService call checkInit, which throws
     * IllegalStateException while this is false.
     */
    private static boolean sIsInitialized = false;
    private DataKeeper dataKeeper;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * One counter shared by every download, reset to 0 only after the limit is passed. With
     * MAX_RETRY_COUNT 10, failures 1 to 10 each start a retry and the 11th reports final failure.
     */
    private int retryCount = 0;//下载失败重试次数
    private int getOssRetryCount = 0;
    private int MAX_RETRY_COUNT = 10;//最大重试次数
    /**
     * Set true by startDownloadTask and false by init, by a failed download and by an MD5
     * mismatch; writes go through the synchronized setUpdating.
     */
    private volatile boolean isUpdating = false;//表示当前是否正在升级中
    /**
     * Only setRollback writes here, boxing a primitive boolean, so a present key never maps to
     * null; an appId that was never set counts as not rolling back.
     */
    private Map<String, Boolean> rollbackStatusMap = new HashMap<>();

    private AppUpdateHelper() {
    }

    private void checkInit() {
        if (!sIsInitialized) {
            throw new IllegalStateException("AppUpdateHelper need initialize! please call init() firstly!!");
        }
    }

    /**
     * Runs on the scheduled task after a successful download. The checks run in order: rollback
     * cancel, empty path, MD5 computed, then MD5 compared. A mismatch deletes the file and the
     * download record and clears the updating flag without sending a report. A match stores the
     * path and hands over to startInstallPackage.
     */
    private void checkUpdateFileAndInstall( String updateAPKPath, long downloadId,  final AppUpdateConfig appUpdateConfig, final CheckPropertiesPoint checkPropertiesPoint,  final AppDataInfo appDataInfo) {
        //判断当前APP是否正在回滚
        if (isRollback(appUpdateConfig.appId) && (!appUpdateConfig.isRollback)) {
            UpdateReporter.getInstance().reportDownloadCanceled(appUpdateConfig.planId, "app正在回滚，取消安装");
            return;
        }
        if (TextUtils.isEmpty(updateAPKPath)) {
            UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "升级包下载失败，本地文件路径为空");
            return;
        }

        OTAUpdateManager.updateTrackI(TAG, "升级包下载成功，开始验证md5");

        OTAUpdateManager.updateTrackI(TAG, "开始计算文件md5值");
        // currentThreadTimeMillis counts this thread's CPU time, so the logged duration leaves out
        // time spent blocked on file reads.
        long start = SystemClock.currentThreadTimeMillis();
        String md5Str = UpdateUtils.getFileMd5(updateAPKPath);
        long duration = SystemClock.currentThreadTimeMillis() - start;
        OTAUpdateManager.updateTrackI(TAG, "计算文件md5值完成，耗时：" + duration + "ms");
        if (TextUtils.isEmpty(md5Str)) {
            OTAUpdateManager.updateTrackE(TAG, "升级包文件md5值为空，无法升级");
            UpdateReporter.getInstance().reportInstallFailed(appUpdateConfig.planId, "生成安装包md5失败");
            return;
        }
        // checkMD5 accepts the digest if it matches either the package md5 or the supplier md5
        // held in the point.
        boolean result = OTAUpdateManager.getInstance().checkMD5(appDataInfo.appType, md5Str, updateAPKPath, checkPropertiesPoint);
        if (!result) {
            OTAUpdateManager.updateTrackI(TAG, "删除下载任务和文件:path=" + updateAPKPath);
            FileUtils.deleteQuietly(new File(updateAPKPath));
            UpdateUtils.removeDownload(mContext, downloadId);
            setUpdating(false);
        } else {
            UpdateReporter.getInstance().reportWaitInstall(appUpdateConfig.planId, "开始执行安装");
            dataKeeper.put("key_apk_file_path", updateAPKPath);
            // Replaces the empty path that onStartDownload stored for this download id with the
            // verified file path.
            UpdateStorageManager.getInstance().setUpdateParamInfo(String.valueOf(appUpdateConfig.appId), downloadId, updateAPKPath);
            startInstallPackage(appUpdateConfig, checkPropertiesPoint, updateAPKPath);
        }
    }

    public static AppUpdateHelper getInstance() {
        return instance;
    }

    /**
     * Copies the flag into the "app_share_for_manager" preferences file; any exception is logged
     * and swallowed, so the in-memory flag is still set.
     */
    private void setUpdatingFlag(boolean updating) {
        try {
            mContext.getSharedPreferences("app_share_for_manager", Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putBoolean("isUpdating", updating).apply();
        } catch (Exception e) {
            WLog.e(TAG, "setUpdatingFlag error=" + e.getMessage());
        }
    }

    /**
     * Merges three sources into one point: the server reply (versions, digests, suppliers, file
     * key), the config (ids, reboot, restriction, rollback) and the local app info (package name,
     * type). Later MD5 checks and download-file naming read from it.
     */
    public CheckPropertiesPoint generateCheckPropertiesPoint(GetUpdatePackageInfoResult updatePackageInfoResult, AppUpdateConfig config, UpdateStrategy updateStrategy, AppDataInfo appDataInfo) {
        CheckPropertiesPoint point = new CheckPropertiesPoint();
        point.appVersion = updatePackageInfoResult.getAppVersion();
        point.md5 = updatePackageInfoResult.getMd5();
        point.osVersion = updatePackageInfoResult.getOsVersion();
        point.romSupplier = updatePackageInfoResult.getSupplier();
        point.deviceSupplier = updatePackageInfoResult.getDeviceSupplier();
        point.supplier = updatePackageInfoResult.getSupplier();
        point.supplierMd5 = updatePackageInfoResult.getSupplierMd5();
        point.appId = config.appId;
        point.planId = config.planId;
        point.key = updatePackageInfoResult.fileKey;
        point.needReboot = config.needReboot;
        point.restrictiveCondition = config.restrictiveCondition;
        point.isRollback = config.isRollback;
        point.packageName = appDataInfo.packageName;
        point.appType = appDataInfo.appType;
        point.updateStrategy = updateStrategy;
        return point;
    }

    /**
     * Reads the JSON that saveUpdateInfo writes. A parse exception or a result that is not an
     * object gives a fresh AppUpdateConfig, so callers never receive null.
     */
    public AppUpdateConfig getAppUpdateConfig() {
        AppUpdateConfig updateConfig = null;
        try {
            updateConfig = JSON.parseObject(dataKeeper.get("key_app_update_config_info", ""), AppUpdateConfig.class);
        } catch (Exception e) {
            WLog.e(TAG, "get getAppUpdateConfig from  storage error!");
        }

        if (updateConfig == null) {
            return new AppUpdateConfig();
        }
        return updateConfig;
    }

    public void getUpdateConfigInfo(AppUpdateConfig appUpdateConfig, UpdateStrategy updateStrategy) {
        // Passing a null callback makes the other overload use its own callback, which carries on
        // to the download.
        getUpdateConfigInfo(appUpdateConfig, updateStrategy, null);

    }

    /**
     * 判断当前是否正在升级
     */
    public synchronized boolean getUpdating() {
        return this.isUpdating;
    }

    /**
     * Work is posted to ScheduleManager so the strategy lookup and HTTP request run off the
     * caller's thread.
     */
    public void handleAppUpdate( final AppUpdateConfig appUpdateConfig) {
        ScheduleManager.getInstance().postTask(new Runnable() {//放到异步线程中执行
            @Override
            public void run() {
                //设置当前app非回滚状态
                setRollback(appUpdateConfig.appId, false);
                //获取app升级策略
                UpdateStrategy updateStrategy = OTAUpdateManager.getInstance().getUpdateStrategy(appUpdateConfig.type);
                //不支持的升级策略
                if (updateStrategy == null) {
                    UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "不支持的升级策略：" + appUpdateConfig.type);
                    return;
                }
                getUpdateConfigInfo(appUpdateConfig, updateStrategy);
            }
        });
    }

    /**
     * Rollback configs stop here; every other config goes on to handleAppUpdate.
     */
    public void handleTerminalControlAction( final AppUpdateConfig appUpdateConfig) {
        if (appUpdateConfig.isRollback) {
            return;
        }
        handleAppUpdate(appUpdateConfig);
    }

    public void handleUpdateAction( boolean isRollback, AppUpdateConfig appUpdateConfig) {
        WLog.i(TAG, "mqtt response:" + JSON.toJSONString(appUpdateConfig));
        // The argument overrides whatever isRollback the incoming config carried, before it is
        // saved.
        appUpdateConfig.isRollback = isRollback;
        // Saved before dispatch, so getAppUpdateConfig returns this config even when a rollback
        // goes no further.
        getInstance().saveUpdateInfo(appUpdateConfig);
        getInstance().handleTerminalControlAction(appUpdateConfig);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // mContext must be assigned before setUpdating below, because setUpdatingFlag writes
        // preferences through it.
        mContext = context;
        sIsInitialized = true;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        dataKeeper = StorageUtil.getInstance().getDataKeeper();
        // Resets both the in-memory flag and the copy in preferences to not updating when the
        // helper starts.
        setUpdating(false);
        //初始化下载SDK
        TBCDownloadManager.getInstance().init(context);
        // Sets the default folder; startDownloadPackage later narrows it to a subfolder named
        // after the appId.
        TBCDownloadManager.getInstance().setDownloadDirectory(Environment.DIRECTORY_DOWNLOADS);
        //初始化APP升级缓存数据模块
        UpdateStorageManager.getInstance().init(context);
        //初始化OSS模块
        OSSHelper.init(context);
    }

    /**
     * 判断app是否在回滚
     */
    public boolean isRollback(String appId) {
        // Returns the stored flag for a known appId and false for an unknown one.
        if (rollbackStatusMap.containsKey(appId)) {
            return rollbackStatusMap.get(appId).booleanValue();
        }
        return false;
    }

    public void saveUpdateInfo(AppUpdateConfig appUpdateConfig) {
        if (appUpdateConfig == null) {
            return;
        }
        // Only one config is kept: each call overwrites the last one under the key
        // getAppUpdateConfig reads.
        dataKeeper.put("key_app_update_config_info", JSON.toJSONString(appUpdateConfig));
    }

    /**
     * 设置对应appid的app回滚状态，回滚中的app会取消非回滚的下载与安装
     *
     * @param appId
     * @param rollback true：表示在回滚
     */
    public void setRollback(String appId, boolean rollback) {
        rollbackStatusMap.put(appId, rollback);
    }

    /**
     * Synchronized together with getUpdating; updates the field and then the preferences copy.
     */
    public synchronized void setUpdating(boolean updating) {
        this.isUpdating = updating;
        setUpdatingFlag(updating);
    }

    /**
     * The guards run in order: rollback, registered app, version check. The listener is installed
     * next, then the per-app folder is set, then the URL is checked and the download starts.
     * setDownloadListener replaces whatever listener UpdateDownloader held, so callbacks are
     * answered with the config of the most recent call.
     */
    public void startDownloadPackage( final AppUpdateConfig appUpdateConfig,  String downloadUrl, UpdateStrategy updateStrategy, final CheckPropertiesPoint checkPropertiesPoint) {
        //判断当前APP是否正在回滚
        if (isRollback(appUpdateConfig.appId) && (!appUpdateConfig.isRollback)) {
            UpdateReporter.getInstance().reportDownloadCanceled(appUpdateConfig.planId, "app正在回滚，停止下载");
            return;
        }
        OTAUpdateManager.updateTrackI(TAG, "开始下载升级包 ===> 是否强制安装:" + updateStrategy.forceInstall() + ", 是否卸载安装:" + updateStrategy.cleanInstall());
        final AppDataInfo appDataInfo = AppInfoManager.getInstance().getAppInfo(appUpdateConfig.appId);
        if (appDataInfo == null) {
            UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "该应用不支持升级：" + appUpdateConfig.appId);
            return;
        }
        boolean result = OTAUpdateManager.getInstance().checkVersion(appDataInfo.appType, appUpdateConfig.targetVersion, checkPropertiesPoint);
        if (!result) {
            UpdateReporter.getInstance().reportUpdateInvalid(checkPropertiesPoint.planId, "应用版本校验失败");
            return;
        }

        UpdateDownloader.getInstance().setDownloadListener(new UpdateDownloader.DownloadListener() {
            // Last reported progress for this listener; reset on completion so a retry starts
            // reporting from 0.
            private int lastProcess = 0;

            @Override
            public void onDownloadComplete( String apkPath, int status, String reason, long downloadId) {
                lastProcess = 0;
                if (status == 8) {
                    // Moved to a background task because the MD5 step reads the whole file.
                    ScheduleManager.getInstance().postTask(new Runnable() {//放到异步线程中执行
                        @Override
                        public void run() {
                            String updateAPKPath = "";
                            try {
                                URI uri = new URI(apkPath);
                                updateAPKPath = uri.getPath();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                OTAUpdateManager.updateTrackE(TAG, "升级包文件获取失败:path=" + updateAPKPath + ",error=" + e);
                                UpdateReporter.getInstance().reportDownloadFailed(checkPropertiesPoint.planId, "升级包文件下载失败：error=" + e.getMessage());
                                return;
                            }
                            checkUpdateFileAndInstall(updateAPKPath, downloadId, appUpdateConfig, checkPropertiesPoint, appDataInfo);
                        }
                    });
                } else if (status == 16) {
                    // A failure during a rollback of another config is reported as canceled and
                    // does not count as a retry.
                    if (isRollback(appUpdateConfig.appId) && (!appUpdateConfig.isRollback)) {
                        UpdateReporter.getInstance().reportDownloadCanceled(appUpdateConfig.planId, "app正在回滚，取消下载");
                        return;
                    }
                    lastProcess = 0;
                    setUpdating(false);
                    UpdateUtils.removeDownload(mContext, downloadId);
                    retryCount++;
                    // The counter is reset before the final failure report, so the next download
                    // starts again from zero retries.
                    if (retryCount > MAX_RETRY_COUNT) {
                        retryCount = 0;
                        UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "下载失败，已达到最大重试次数！错误原因:" + reason);
                        return;
                    }
                    UpdateReporter.getInstance().reportDownloading(appUpdateConfig.planId, "下载中出现异常 正在重试下载！错误原因:" + reason
                            + " 重试次数:" + retryCount);
                    final int _retryCount = retryCount;
                    int retryTimes = retryCount;
                    // Restarts with the same URL and file key; the listener stays installed and
                    // the per-app folder stays set, so the next completion comes back here.
                    startDownloadTask(downloadUrl, checkPropertiesPoint.key, checkPropertiesPoint.appId);
                }
            }

            @Override
            public void onDownloadProcess( long bytesPerSecondSpeed,  float downloadPercent) {
                // The cast truncates, e.g. 37.9 becomes 37. Progress is reported only when it
                // changes to a multiple of 5: 4.9 (4) is skipped, 5.2 (5) is reported, 5.8 (5) is
                // skipped as unchanged, and 100 never reaches the check.
                int currentProcess = (int) (downloadPercent);
                //进度为100时不上报进度
                if (currentProcess == 100) {
                    return;
                }
                if (lastProcess != currentProcess) {
                    if (currentProcess % 5 == 0) {
                        lastProcess = currentProcess;
                        if (lastProcess != 100) {
                            UpdateReporter.getInstance().reportDownloading(appUpdateConfig.planId, "升级包下载中，进度：" + lastProcess + "%");
                        }
                    }
                }

            }

            @Override
            public void onStartDownload( long downloadId) {
                // Records the download id against the appId with an empty path as soon as the
                // download starts; the path is filled in after the MD5 check passes.
                UpdateStorageManager.getInstance().setUpdateParamInfo(appUpdateConfig.appId, downloadId, "");
            }
        });
        TBCDownloadManager.getInstance().setDownloadDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + appUpdateConfig.appId);
        if (TextUtils.isEmpty(downloadUrl)) {
            UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "下载包url为空，下载失败");
            return;
        }
        startDownloadTask(downloadUrl, checkPropertiesPoint.key, checkPropertiesPoint.appId);
        UpdateReporter.getInstance().reportDownloading(appUpdateConfig.planId, "开始下载安装包");
    }

    /**
     * The local file name is the last path segment of the storage key. The flag is set before the
     * download begins, so getUpdating is already true while it runs.
     */
    public void startDownloadTask( String downloadUrl,  String key,  String appId) {
        checkInit();
        String fileName = FileUtils.getFileNameByPath(key);
        setUpdating(true);
        TBCDownloadManager.getInstance().startDownload(downloadUrl, fileName);
    }

    public void startInstallPackage( AppUpdateConfig appUpdateConfig,  CheckPropertiesPoint checkPropertiesPoint, String updateAPKPath) {
        OTAUpdateManager.updateTrackI(TAG, "下载校验成功，等待安装");
    }

    /**
     * A separate path that calls UpdateDownloader directly with the host package name; with no URL
     * it only logs and downloads nothing.
     */
    public void startService( UpdateInfo info) {
        checkInit();
        if (!TextUtils.isEmpty(info.url)) {
            String fileName = FileUtils.getFileNameByPath(info.key);
            UpdateDownloader.getInstance().startDownload(mContext, info.updateType, info.url, fileName, mContext.getPackageName(), null);
        } else {
            WLog.e(TAG, "无法执行下载任务,升级包url不存在");
        }
    }

    /**
     * If the caller supplies httpCallBack, the inner callback is never used, so the point
     * building, URL lookup and download are left to that caller.
     */
    public void getUpdateConfigInfo( final AppUpdateConfig appUpdateConfig,  final UpdateStrategy updateStrategy,  HttpHelperTio.CallBack httpCallBack) {
        //查找对应appid的升级包是否被注册
        final AppDataInfo appDataInfo = AppInfoManager.getInstance().getAppInfo(appUpdateConfig.appId);
        if (appDataInfo == null) {
            UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "不支持的app:" + appUpdateConfig.appId + ",无法升级！");
            return;
        }
        GetUpdatePackageInfoRequest request = new GetUpdatePackageInfoRequest();
        request.appId = appUpdateConfig.appId;
        request.appPackageId = appUpdateConfig.appPackageId;
        // Integer.valueOf throws NumberFormatException if appType is not a decimal number, so the
        // request is never sent.
        request.appType = Integer.valueOf(appDataInfo.appType);
        request.appVersion = appUpdateConfig.targetVersion;
        HttpHelperTio.CallBack<GetUpdatePackageInfoResult> innerHttpCallBack = new HttpHelperTio.CallBack<GetUpdatePackageInfoResult>() {
            @Override
            public void onError( HttpResponse.Error error) {
                UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "获取包信息失败：" + error.msg);
            }

            @Override
            public void onSuccess( GetUpdatePackageInfoResult data) {
                //1.判断获取到数据是否为空
                if (data == null) {
                    UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "系统错误！无法获取包信息");
                    return;
                }
                UpdateReporter.getInstance().reportDownloading(appUpdateConfig.planId, "开始下载升级包");
                //2.保存必须的校验属性
                CheckPropertiesPoint checkPropertiesPoint = AppUpdateHelper.this.generateCheckPropertiesPoint(data, appUpdateConfig, updateStrategy, appDataInfo);
                //判断是否通过升级点
                if (!OTAUpdateManager.getInstance().checkProperties(checkPropertiesPoint)) {
                    return;
                }
                //获取下载链接
                OSSBucketInfo ossBucketInfo = new OSSBucketInfo();
                // The reply's temporary credential, bucket, endpoint and file key are turned into
                // a download URL by OSSHelper; an empty result is reported as a failure.
                ossBucketInfo.credential = new Credential(data.accessKeyId, data.accessKeySecret, data.expiredAtMills, data.securityToken);
                ossBucketInfo.bucket = data.bucket;
                ossBucketInfo.endpoint = data.endpoint;
                ossBucketInfo.fileKey = data.fileKey;
                String urlByOssInfo = OSSHelper.getUrlByOssInfo(ossBucketInfo);
                if (!TextUtils.isEmpty(urlByOssInfo)) {
                    // The URL is saved before the download starts, so it stays stored even if the
                    // download later fails.
                    dataKeeper.put("key_app_upgrade_url", urlByOssInfo);
                    //3.开始下载升级包
                    startDownloadPackage(appUpdateConfig, urlByOssInfo, updateStrategy, checkPropertiesPoint);
                } else {
                    UpdateReporter.getInstance().reportDownloadFailed(appUpdateConfig.planId, "获取下载包链接失败");
                }
            }

        };
        HttpHelperTio.asyncRequest(request, GetUpdatePackageInfoResult.class, httpCallBack == null ? innerHttpCallBack : httpCallBack);

    }

}
