/*
 * Registers the host app with the upgrade module, reports app and plugin versions to the server,
 * and detects whether the last upgrade install took effect. init runs three steps in order: it
 * initialises the update helper, builds and registers this app's version record and reports the
 * whole registered list, then compares the running version with the one saved before installing.
 * recordInstallationInfo must be called before an install so the next start can match versions; a
 * match reports success with the saved plan id and clears the record. Reports pass through convert
 * and are sent asynchronously, with outcomes only logged.
 */
package com.milavan.wenger_upgrade;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.upgrader.AppInfoManager;
import com.milavan.wenger_upgrade.upgrader.AppUpdateHelper;
import com.milavan.wenger_upgrade.upgrader.UpdateReporter;
import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.model.UpdateAppInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class WUpgrade {

    public static final String TAG = "WUpgrade";
    /**
     * Defaults to true until useFileProviderInstall changes it; being static, one value holds for
     * the whole process.
     */
    public static boolean mUseFileProviderInstall = true;

    public static void init(Context ctx, String appId) {
        try {
            // 初始化升级模块
            AppUpdateHelper.getInstance().init(ctx);
            // 初始化本App AppID
            setAppId(ctx, appId);
            // 检查上次安装结果
            checkLastInstallation(ctx);
        } catch (Exception e) {
            // An exception in any step is logged by message and swallowed, so a failure in
            // setAppId also skips checkLastInstallation and the caller is never told.
            WLog.e(TAG, "WUpgrade init error: " + e.getMessage());
        }
    }

    public static void useFileProviderInstall(boolean useFileProviderInstall) {
        mUseFileProviderInstall = useFileProviderInstall;
    }

    /**
     * 在升级安装前，记录本次安装所升级到的版本号，启动时会利用存到SP里的安装版本与当前版本号进行匹配检查安装结果
     */
    public static void recordInstallationInfo(String installVersion, long planId) {
        // 记录安装的版本号和升级计划id
        StorageUtil.getInstance().getDataKeeper().put("WUpgrade-installVersion", installVersion);
        // Both keys are read back by checkLastInstallation on the next start; passing "" and 0
        // clears the pending record.
        StorageUtil.getInstance().getDataKeeper().put("WUpgrade-planId", planId);
    }

    /**
     * 检测上一次安装升级的结果
     */
    private static void checkLastInstallation(Context ctx) {
        String currentVersion = IOTAppConfig.getVersionName();

        String installVersion = StorageUtil.getInstance().getDataKeeper().get("WUpgrade-installVersion", "");

        WLog.i(TAG, "checkLastInstallation currentVersion: " + currentVersion + " installVersion: " + installVersion);

        // No recorded version means no upgrade was pending, so nothing is reported.
        if (StringUtil.isNull(installVersion)) {
            return;
        }

        // Example: recorded "2.1.0" and running "2.1.0" compare as 0 and success is reported; if
        // the app still runs "2.0.0", nothing is reported and the record stays, so the check
        // repeats on each start.
        if (AppUtils.versionComparison(currentVersion, installVersion) == 0) {
            // 本次启动后版本号与上次安装的版本号一致，视为升级成功
            long planId = StorageUtil.getInstance().getDataKeeper().get("WUpgrade-planId", 0L);
            UpdateReporter.getInstance().reportInstallSuccess(planId, "应用升级成功");

            // 重置安装版本记录
            recordInstallationInfo("", 0L);
        }
    }

    private static void setAppId(Context ctx, String appId) {
        AppDataInfo appDataInfo = new AppDataInfo();
        appDataInfo.appId = appId;
        // The host app is typed "0", while plugin entries use "9"; convert drops appType,
        // packageName and productCode, so only id, name and version reach the server.
        appDataInfo.appType = "0";
        appDataInfo.appVersion = IOTAppConfig.getVersionName();
        appDataInfo.packageName = AppUtils.getPackageName(ctx);
        appDataInfo.productCode = WBasic.getProductCode();

        AppInfoManager.getInstance().addAppInfo(appDataInfo);

        WBasic.setAppName(appId);

        WLog.i(TAG, "setAppId appDataInfo: " + JSON.toJSONString(appDataInfo));

        // Reports every entry held by AppInfoManager, not only the one just added.
        reportAppVersion(convert(AppInfoManager.getInstance().getAppInfoList()));
    }

    /**
     * 上报插件版本号
     */
    public static void reportPluginVersion(String pluginId, String pluginVersion) {
        AppDataInfo appDataInfo = new AppDataInfo();
        appDataInfo.appId = pluginId;
        appDataInfo.appType = "9";
        appDataInfo.appVersion = pluginVersion;

        WLog.i(TAG, "reportVersion appDataInfo: " + JSON.toJSONString(appDataInfo));

        List<AppDataInfo> appDataList = new ArrayList<>();
        appDataList.add(appDataInfo);

        // The plugin entry is reported on its own and never added to AppInfoManager, so later host
        // reports do not include it.
        reportAppVersion(convert(appDataList));
    }

    /**
     * 上报版本信息
     */
    private static void reportAppVersion(String appList) {
        UpdateAppInfoRequest request = new UpdateAppInfoRequest();
        request.deviceId = WBasic.getUniqueId();
        request.productCode = WBasic.getProductCode();
        // appList carries the JSON array string built by convert, not a list object.
        request.appList = appList;

        // 上报App版本列表
        HttpHelperTio.asyncRequest(request, null, new HttpHelperTio.CallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                WLog.i(TAG, "reportAppVersion onSuccess.");
            }

            @Override
            public void onError(HttpResponse.Error error) {
                WLog.e(TAG, "reportAppVersion onError:" + error.msg);
            }
        });
    }

    /**
     * Copies each entry keeping only appId, appName and appVersion, then serialises the copies; an
     * empty input list yields an empty JSON array.
     */
    private static String convert(List<AppDataInfo> appDataInfos) {
        List<AppDataInfo> appInfoList = new ArrayList<>();
        for (AppDataInfo appDataInfo : appDataInfos) {
            AppDataInfo tmp = new AppDataInfo();
            tmp.appId = appDataInfo.appId;
            tmp.appName = appDataInfo.appName;
            tmp.appVersion = appDataInfo.appVersion;

            appInfoList.add(tmp);
        }
        return JSON.toJSONString(appInfoList);
    }
}
