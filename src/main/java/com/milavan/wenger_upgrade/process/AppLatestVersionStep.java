/*
 * Asks the server for the latest version of the first registered app and publishes an
 * UpgradePackageResult as JSON. run fills the request from device identity and the app's version,
 * calls HttpHelper, and passes either the converted data to setResult or the server message to
 * setError. convert merges a plain package version with an optional upgrade flow, with the flow
 * overriding it. It then clears needUpgrade when AppUtils.versionComparison of the local and
 * offered versions returns 0 or 1.
 */
package com.milavan.wenger_upgrade.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.upgrader.AppInfoManager;
import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.model.AppLatestVersionRequest;
import com.milavan.wenger_upgrade.upgrader.model.AppLatestVersionResult;
import com.milavan.wenger_upgrade.upgrader.model.AppPackageInfo;
import com.milavan.wenger_upgrade.upgrader.model.AppUpgradeFlowDTO;
import com.milavan.wenger_upgrade.upgrader.model.PackageVersionDTO;

public class AppLatestVersionStep extends NRPFASync {

    private static final String TAG = "AppLatestVersionStep";

    public AppLatestVersionStep() {
        WLog.i(TAG, "AppLatestVersionStep");
    }

    @Override
    public String alias() {
        return "获取应用升级信息";
    }

    @Override
    public void run() {
        // Only the first app is queried; an empty list makes get(0) throw before any request is
        // built.
        AppDataInfo appDataInfo = AppInfoManager.getInstance().getAppInfoList().get(0);
        AppLatestVersionRequest request = new AppLatestVersionRequest();
        request.deviceId = WBasic.getUniqueId();
        request.productCode = WBasic.getProductCode();
        request.appId = appDataInfo.appId;
        request.appVersion = appDataInfo.appVersion;

        WLog.d(TAG, "request: " + JSON.toJSONString(request));

        final HttpResponse<AppLatestVersionResult> response = HttpHelper.syncRequest(request, AppLatestVersionResult.class);

        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        // A reply marked successful but carrying no data still goes to setError.
        if (response.isSuccess && response.data != null) {
            setResult(JSON.toJSONString(convert(response.data)));
        } else {
            setError(response.msg);
        }
    }

    /**
     * Never returns null: a null input or any exception yields a result with needUpgrade false.
     */
    private UpgradePackageResult convert(AppLatestVersionResult appLatestVersionResult) {
        UpgradePackageResult upgradeResult = new UpgradePackageResult();
        if (appLatestVersionResult == null) {
            upgradeResult.setNeedUpgrade(false);
            return upgradeResult;
        }
        try {
            PackageVersionDTO packageVersionDTO = appLatestVersionResult.packageVersionDTO;
            AppUpgradeFlowDTO appUpgradeFlowDTO = appLatestVersionResult.appUpgradeFlowDTO;

            if (packageVersionDTO != null) {
                upgradeResult.setNeedUpgrade(packageVersionDTO.needUpgrade);
                // A null iotAppPackageInfo leaves needUpgrade false unless an upgrade flow follows.
                if (packageVersionDTO.iotAppPackageInfo != null) {
                    upgradeResult.setUpgradeInfo(packageVersionDTO.iotAppPackageInfo.releaseNote);
                } else {
                    upgradeResult.setNeedUpgrade(false);
                }
                // This path is never forced and carries plan id 0 unless a following upgrade flow
                // replaces both.
                upgradeResult.setForce(false);
                upgradeResult.setPlanId(0L);
                upgradeResult.setPackageInfo(packageVersionDTO.iotAppPackageInfo);
            }

            // The flow wins and sets needUpgrade to true whatever was set above. Example: the
            // package version says false, but a flow with strategy "2" exists, so the result is
            // needUpgrade true and force true.
            if (appUpgradeFlowDTO != null) {
                upgradeResult.setNeedUpgrade(true);
                // A flow whose iotAppPackageInfo is null throws here, and the catch below turns
                // the result into needUpgrade false.
                upgradeResult.setUpgradeInfo(appUpgradeFlowDTO.iotAppPackageInfo.releaseNote);
                upgradeResult.setForce(StringUtil.equals(appUpgradeFlowDTO.strategy, "2"));
                upgradeResult.setPlanId(appUpgradeFlowDTO.planId);
                upgradeResult.setPackageInfo(appUpgradeFlowDTO.iotAppPackageInfo);
            }

            // 增加版本号逻辑：如果iot平台推送的版本，如果小于或者等于本地版本，不升级
            AppPackageInfo appPackageInfo = upgradeResult.getPackageInfo();
            // If no package is left after the merge, the version guard is skipped and needUpgrade
            // keeps its earlier value.
            if (appPackageInfo != null) {
                // The baseline is this app's configured version name, not the appVersion sent in
                // the request.
                String localVersionName = IOTAppConfig.getVersionName();
                String pushVersionName = appPackageInfo.appVersion;

                // 版本相同，不需要升级
                if (AppUtils.versionComparison(localVersionName, pushVersionName) == 0) {
                    upgradeResult.setNeedUpgrade(false);
                }
                // 本地版本比较高，不需要升级
                if (AppUtils.versionComparison(localVersionName, pushVersionName) == 1) {
                    // Only results 0 and 1 clear the flag; any other result keeps the server's
                    // decision.
                    upgradeResult.setNeedUpgrade(false);
                }

            }

        } catch (Exception e) {
            // Fields copied before the exception stay in the serialized result; only needUpgrade
            // is reset.
            WLog.e(TAG, "convert error: " + e.getMessage());
            upgradeResult.setNeedUpgrade(false);
        }

        return upgradeResult;
    }

}
