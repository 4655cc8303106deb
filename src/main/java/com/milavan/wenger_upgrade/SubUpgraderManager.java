/*
 * Runs the firmware OTA flow for one sub-device through a single shared instance. initCheck stores
 * the product code and sub-device id. startCheck, on a single background thread, reads the
 * installed version and OTA support from XoneInstallerManager, finds the registered device id,
 * reports the version and asks the server for an upgrade plan. It then reuses a matching local
 * package or downloads one and checks its MD5, and tells the CheckListener whether an OTA is
 * ready. startOTA, queued on the same thread, installs the file named by the last plan, and each
 * step is reported per plan through SubDeviceUpdateReporter.
 */
package com.milavan.wenger_upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.milavan.android.updatemanager.UpdateDownloader;
import com.milavan.android.updatemanager.UpdateUtils;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.manager.DevicesManager;
import com.milavan.wenger_upgrade.installer.XoneInstallerManager;
import com.milavan.wenger_upgrade.process.NewUpgradePackageResult;
import com.milavan.wenger_upgrade.process.SubOTAFlowSyncStep;
import com.milavan.wenger_upgrade.sub.CheckListener;
import com.milavan.wenger_upgrade.upgrader.SubDeviceUpdateReporter;
import com.milavan.wenger_upgrade.upgrader.TBCDownloadManager;
import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.model.UpdateAppInfoRequest;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubUpgraderManager {

    public static final String TAG = "SubUpgraderManager";

    private Context mApplicationContext;
    /**
     * Reset to 0 at the start of each check and set from the plan once it is known; every
     * SubDeviceUpdateReporter call uses it.
     */
    private long currentPlanId;
    private String productCode;
    private String subDeviceId;
    /**
     * Plan from the last check that got one from the server; startOTA reads its MD5, flow id and
     * app version.
     */
    private NewUpgradePackageResult mPackageResult;
    /**
     * Tasks from the public startCheck and startOTA run one at a time, in the order they were
     * submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Written by callbackListener at the end of every finished check; startOTA installs only while
     * the latest check reported true.
     */
    private boolean newOTA = false;
    /**
     * True from the start of a check until callbackListener runs; a check requested in that window
     * is refused.
     */
    private boolean isUpgrading = false;
    /**
     * Last download percentage reported, always a multiple of 5.
     */
    private int lastProcess = 0;

    private SubUpgraderManager() {
    }
    /**
     * Looks at the same path startOTA installs from, <external storage>/<download
     * dir>/<md5>_<flowId> (md5 "ab12" and flow 7 give "ab12_7"). The result is true only when that
     * file exists and its MD5 equals the plan's; a URI syntax error counts as not downloaded.
     */
    private boolean beforeDownload(NewUpgradePackageResult packageResult) {
        String fileName = packageResult.getMd5() + "_" + packageResult.getFlowId();
        String path = Environment.getExternalStorageDirectory() + "/" + TBCDownloadManager.getInstance().getDownloadDirectory(mApplicationContext) + "/" + fileName;
        File apkFile = new File(path);
        boolean hasDownLoad = false;
        if (apkFile.exists()) {//文件存在
            try {
                String fileMd5 = UpdateUtils.getFileMd5(new URI(path).getPath());
                if (!StringUtil.isNull(fileMd5) && StringUtil.equals(fileMd5, packageResult.getMd5())) {
                    hasDownLoad = true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return hasDownLoad;
    }

    /**
     * Every finishing path of a check ends here, so the listener is told the outcome and a new
     * check is allowed afterwards; newOTA keeps the outcome for startOTA.
     */
    private void callbackListener(CheckListener checkListener, boolean newOTA, boolean force, String message) {
        checkListener.onResult(newOTA, force, message);
        WLog.i(TAG, "###SUB###, newOTA: " + newOTA + "force: " + force + " message: " + message);
        isUpgrading = false;
        this.newOTA = newOTA;
    }

    /**
     * A hashing exception is reported as a download failure, and a null or different hash as an
     * install failure. A match is reported as waiting to install and the listener gets true with
     * the plan's force flag.
     */
    private void checkPackage(String apkPath, String md5, CheckListener checkListener) {
        String buildMd5 = null;
        try {
            buildMd5 = UpdateUtils.getFileMd5(new URI(apkPath).getPath());
            WLog.d(TAG, "localMd5: " + buildMd5 + " fileMd5: " + md5);
        } catch (Exception e) {
            WLog.e(TAG, "checkPackage: " + e.getMessage());
            SubDeviceUpdateReporter.getInstance().reportDownloadFailed(currentPlanId, "升级包文件下载失败：error=" + e.getMessage());
            callbackListener(checkListener, false, false, "升级包文件下载失败：error=" + e.getMessage());
            return;
        }

        if (StringUtil.isNull(buildMd5) || !StringUtil.equals(buildMd5, md5)) {
            // 安装包md5不匹配，不自动升级不强制
            SubDeviceUpdateReporter.getInstance().reportInstallFailed(currentPlanId, "生成安装包md5失败");
            callbackListener(checkListener, false, false, "生成安装包md5失败");
        } else {
            // 安装包检测通过，回调检测到新升级包
            SubDeviceUpdateReporter.getInstance().reportWaitInstall(currentPlanId, "开始执行安装");
            callbackListener(checkListener, true, mPackageResult.isForce(), "安装固件下载完成，已准备好OTA");
        }
    }

    /**
     * Any exception from the installer becomes false, so the caller only sees success or failure.
     */
    private boolean executeInstall(String appName, String appVersion, String localPath) {
        WLog.i(TAG, "executeInstall appName: " + appName + " version: " + appVersion + " filePath: " + localPath);
        try {
            return XoneInstallerManager.getInstance().executeStep("install", 4L, appName, appVersion, localPath, null);
        } catch (Exception e) {
            WLog.e(TAG, "executeInstall error: " + e.getMessage());
        }
        return false;
    }

    public static SubUpgraderManager getInstance() {
        return ourInstance;
    }
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final SubUpgraderManager ourInstance = new SubUpgraderManager();

    private boolean obtainSupport(String appName, String appVersion) {
        WLog.i(TAG, "obtainSupport appName: " + appName + " version: " + appVersion);
        try {
            return XoneInstallerManager.getInstance().obtainSupport(4L, appName, appVersion, null);
        } catch (Exception e) {
            WLog.e(TAG, "obtainSupport error: " + e.getMessage());
        }
        return false;
    }

    /**
     * "0.0.0" is the fallback when the installer throws; startCheck treats it, like null, as a
     * failed read.
     */
    private String obtainVersion(String appName) {
        WLog.i(TAG, "obtainVersion appName: " + appName);
        String version = "0.0.0";
        try {
            version = XoneInstallerManager.getInstance().obtainVersion(4L, appName, null);
        } catch (Exception e) {
            WLog.e(TAG, "obtainVersion error: " + e.getMessage());
        }
        return version;
    }

    /**
     * Sends a one-entry app list serialised as a JSON string in appList. The request is
     * asynchronous and its outcome is only logged, so the check goes on without waiting.
     */
    private void reportAppVersion(String deviceId, String productCode, String appName, String appVersion) {
        List<AppDataInfo> appInfo = new ArrayList<>();
        AppDataInfo appDataInfo = new AppDataInfo();
        appDataInfo.appId = appName;
        appDataInfo.appVersion = appVersion;
        appInfo.add(appDataInfo);

        UpdateAppInfoRequest updateAppInfoRequest = new UpdateAppInfoRequest();
        updateAppInfoRequest.deviceId = deviceId;
        updateAppInfoRequest.productCode = productCode;
        updateAppInfoRequest.appList = JSON.toJSONString(appInfo);

        WLog.d(TAG, "reportAppVersion request: " + JSON.toJSONString(updateAppInfoRequest));

        HttpHelperTio.asyncRequest(updateAppInfoRequest, null, new HttpHelperTio.CallBack<Void>() {
            @Override
            public void onError(HttpResponse.Error error) {
                WLog.e(TAG, "reportAppVersion onError:" + error.msg);
                //异常请求
            }

            @Override
            public void onSuccess(Void response) {
                WLog.i(TAG, "reportAppVersion onSuccess.");
            }
        });
    }

    private void startDownload(final NewUpgradePackageResult packageResult, final CheckListener checkListener) {
        WLog.i(TAG, "开始下载安装包");
        SubDeviceUpdateReporter.getInstance().reportDownloading(currentPlanId, "开始下载升级包");
        String apkUrl = packageResult.getPackageUrl();
        // Same <md5>_<flowId> name that beforeDownload and startOTA look for, so a later check can
        // reuse this file.
        String fileName = packageResult.getMd5() + "_" + packageResult.getFlowId();
        TBCDownloadManager.getInstance().startDownload(apkUrl, fileName, new UpdateDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String apkPath, int status, String message, long downloadId) {
                WLog.d(TAG, "onDownloadComplete apkPath: " + apkPath + " status: " + status + " reason: " + message + " downloadId: " + downloadId);
                // Only the successful and failed statuses end the check; any other status leaves
                // isUpgrading set.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    //下载完成，md5校验
                    checkPackage(apkPath, packageResult.getMd5(), checkListener);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    //下载失败，更新UI
                    WLog.d(TAG, "Download fail isUpgrading =  " + isUpgrading);
                    SubDeviceUpdateReporter.getInstance().reportDownloadFailed(currentPlanId, "下载中出现异常, 错误原因:" + message);
                    // Removes the failed entry from the system download manager before the failure
                    // is reported.
                    UpdateUtils.removeDownload(mApplicationContext, downloadId);
                    callbackListener(checkListener, false, false, "下载中出现异常, 错误原因:" + message);
                }
            }

            @Override
            public void onDownloadProcess(long downloadId, float process) {
                WLog.d(TAG, "onDownloadProcess: " + downloadId + ":" + process);
                // Truncates the percentage: 4.9, 5.2, 5.8 and 10.0 give 4, 5, 5, 10. That reports
                // 5 once and then 10, and 100 is skipped because the check result reports
                // completion.
                int res = (int) process;
                if (res == 100) {
                    return;
                }
                if (lastProcess != res) {
                    //每隔5%上报一次
                    if (res % 5 == 0) {
                        lastProcess = res;
                        if (lastProcess != 100) {
                            SubDeviceUpdateReporter.getInstance().reportDownloading(currentPlanId, "升级包下载中，进度：" + lastProcess + "%");
                        }
                    }
                }
            }

            @Override
            public void onStartDownload(long downloadId) {
                WLog.d(TAG, "onStartDownload: " + downloadId);
            }
        });
    }

    /**
     * Must run before startCheck; with subDeviceId still null, the lowercasing in startCheck
     * throws and the check fails through its catch.
     */
    public void initCheck(String productCode, String subDeviceId) {
        this.productCode = productCode;
        this.subDeviceId = subDeviceId;
    }

    public void startCheck(final String accountId, final String appId, final String wifiSsid, final String wifiPwd, final CheckListener checkListener) {
        // Joins the four arguments with underscores (a, b, c, d gives "a_b_c_d"); this string is
        // the app name given to the installer and server.
        final String appName = accountId + "_" + appId + "_" + wifiSsid + "_" + wifiPwd;
        mApplicationContext = WBasic.getContext();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    startCheck(appName, checkListener);
                } catch (Exception e) {
                    // Goes through callbackListener, so a thrown check still clears isUpgrading
                    // and sets newOTA to false.
                    callbackListener(checkListener, false, false, "startCheck error: " + e.getMessage());
                }
            }
        });
    }

    public void startOTA(final String accountId, final String appId, final String wifiSsid, final String wifiPwd) {
        final String appName = accountId + "_" + appId + "_" + wifiSsid + "_" + wifiPwd;
        mApplicationContext = WBasic.getContext();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // No listener here, so failures are only logged.
                    startOTA(appName);
                } catch (Exception e) {
                    WLog.e(TAG, "startOTA error: " + e.getMessage());
                }
            }
        });
    }

    private void startCheck(final String appName, final CheckListener checkListener) {
        WLog.i(TAG, "startCheck appName: " + appName);
        // Calls the listener directly without touching state, so the running check keeps
        // isUpgrading set.
        if (isUpgrading) {
            checkListener.onResult(false, false, "正在检测更新中");
            return;
        }

        isUpgrading = true;
        currentPlanId = 0;
        String version = obtainVersion(appName);
        //版本检测
        if (StringUtil.isNull(version) || StringUtil.equals(version, "0.0.0")) {
            callbackListener(checkListener, false, false, "获取固件版本失败");
            return;
        }
        //固件检测
        if (!obtainSupport(appName, version)) {
            callbackListener(checkListener, false, false, "此设备不支持固件OTA");
            return;
        }

        // The registration lookup uses the sub-device id lowercased.
        String deviceId = DevicesManager.getDeviceRegisterDeviceId(productCode, subDeviceId.toLowerCase());
        if (StringUtil.isNull(deviceId)) {
            callbackListener(checkListener, false, false, "此设备未注册");
            return;
        }

        reportAppVersion(deviceId, productCode, appName, version);
        //获取OTA更新流程
        SubOTAFlowSyncStep subOTAFlowSyncStep = new SubOTAFlowSyncStep(deviceId, productCode, appName, version);
        // Runs directly on the executor thread, so the plan request holds up later queued tasks
        // until it returns.
        NRPFResult nrpfResult = subOTAFlowSyncStep.run();
        WLog.d(TAG, "SubOTAFlowSyncStep result: " + JSON.toJSONString(nrpfResult));
        if (!nrpfResult.isSuccess()) {
            callbackListener(checkListener, false, false, "SubOTAFlowSyncStep error: " + nrpfResult.getError());
            return;
        }

        // The step's data is treated as a NewUpgradePackageResult.
        mPackageResult = (NewUpgradePackageResult) nrpfResult.getData();
        if (!mPackageResult.isNeedUpgrade()) {
            callbackListener(checkListener, false, false, "当前已是最新版本！");
            return;
        }

        //执行OTA
        SubDeviceUpdateReporter.getInstance().init(deviceId, productCode);
        currentPlanId = mPackageResult.getPlanId();
        // A file whose MD5 already matches skips both the download and checkPackage.
        if (beforeDownload(mPackageResult)) {
            //已下载完，回调检测到新升级包
            callbackListener(checkListener, true, mPackageResult.isForce(), "安装固件已下载，已准备好OTA");
            return;
        }

        if (StringUtil.isNull(mPackageResult.getPackageUrl())) {
            callbackListener(checkListener, false, false, "获取下载包链接失败");
            return;
        }

        //下载apk
        startDownload(mPackageResult, checkListener);
    }

    private void startOTA(final String appName) {
        WLog.i(TAG, "startOTA appName: " + appName);
        // Needs a preceding check that ended with an OTA ready; otherwise nothing is installed or
        // reported.
        if (!newOTA || mPackageResult == null) {
            WLog.i(TAG, "not check have new OTA");
            return;
        }

        //获取文件路径
        String fileName = mPackageResult.getMd5() + "_" + mPackageResult.getFlowId();
        String apkPath = Environment.getExternalStorageDirectory() + "/" + TBCDownloadManager.getInstance().getDownloadDirectory(mApplicationContext) + "/" + fileName;
        WLog.i(TAG, "fileName: " + fileName + " apkPath: " + apkPath);

        SubDeviceUpdateReporter.getInstance().reportInstalling(currentPlanId, "应用开始安装中");
        // Installs the version named by the plan, not the version read from the device.
        boolean isUpgrade = executeInstall(appName, mPackageResult.getAppVersion(), apkPath);
        if (isUpgrade) {
            SubDeviceUpdateReporter.getInstance().reportInstallSuccess(currentPlanId, "应用升级成功");
        } else {
            SubDeviceUpdateReporter.getInstance().reportInstallFailed(currentPlanId, "应用安装失败");
        }
        WLog.i(TAG, "startOTA executeInstall success: " + isUpgrade);
    }
}
