/*
 * Queries the OTA flow for the first registered app on this device and reports the outcome both to
 * XoneBLM tracking and to the step result. run fills the request from device identity and the
 * app's current version and calls HttpHelperTio. On success it closes the tracking event and
 * stores the converted NewUpgradePackageResult as JSON. On failure it records the request and
 * response and passes the server message to setError. convert copies the flow and its install
 * parameters, then applies the local version guard.
 */
package com.milavan.wenger_upgrade.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.upgrader.AppInfoManager;
import com.milavan.wenger_upgrade.upgrader.model.AppDataInfo;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowRequest;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @packageName com.milavan.wenger_upgrade.process
 */
public class QueryOTAFlowStep extends NRPFASync {

    private static final String TAG = "QueryOTAFlowStep";

    public QueryOTAFlowStep() {
        WLog.i(TAG, "QueryOTAFlowStep");
    }

    @Override
    public String alias() {
        return "获取应用升级信息";
    }

    @Override
    public void run() {
        // 目前只取列表中的第一个应用信息
        AppDataInfo appDataInfo = AppInfoManager.getInstance().getAppInfoList().get(0);
        QueryOTAFlowRequest request = new QueryOTAFlowRequest();
        request.deviceId = WBasic.getUniqueId();
        request.productCode = WBasic.getProductCode();
        request.appId = appDataInfo.appId;
        request.currentAppVersion = appDataInfo.appVersion;

        WLog.d(TAG, "request: " + JSON.toJSONString(request));

        final HttpResponse<QueryOTAFlowResult> response = HttpHelperTio.syncRequest(request, QueryOTAFlowResult.class);

        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        if (response.isSuccess && response.data != null) {
            // Both branches close the same STATION_OTA / GET_UPGRADE_INFO event for this device
            // and differ only in status code and attached data, so each run ends the event exactly
            // once.
            XoneBLM.endBlm("STATION_OTA", "GET_UPGRADE_INFO", WBasic.getUniqueId(), "", "NODE_EVENT_SUCCESS_CODE", null);
            setResult(JSON.toJSONString(convert(response.data)));
        } else {
            // The failure payload keeps the full request and response as JSON strings, so a failed
            // query can be inspected from the tracking record alone.
            Map<String, Object> errorTrack = new HashMap<>();
            errorTrack.put("request", JSON.toJSONString(request));
            errorTrack.put("response", JSON.toJSONString(response));
            XoneBLM.endBlm("STATION_OTA", "GET_UPGRADE_INFO", WBasic.getUniqueId(), "", "FAILED", errorTrack);
            setError(response.msg);
        }
    }

    /**
     * Never returns null; a null input or any exception yields needUpgrade false, and a missing
     * data block leaves every field at its default.
     */
    private NewUpgradePackageResult convert(QueryOTAFlowResult appLatestVersionResult) {
        NewUpgradePackageResult upgradeResult = new NewUpgradePackageResult();
        if (appLatestVersionResult == null) {
            upgradeResult.setNeedUpgrade(false);
            return upgradeResult;
        }
        try {
            QueryOTAFlowResult.OTAFlowBean ota = appLatestVersionResult.getData();
            if (ota != null) {
                upgradeResult.setMd5(ota.getPackageMd5());
                upgradeResult.setNeedUpgrade(ota.isNeedUpgrade());
                upgradeResult.setAppVersion(ota.getAppVersion());
                upgradeResult.setFlowId(ota.getFlowId());
                upgradeResult.setPackageUrl(ota.getPackageUrl());
                upgradeResult.setPlanId(ota.getPlanId());

                QueryOTAFlowResult.OTAFlowBean.InstallParamsBean installParams = ota.getInstallParams();
                // Without install parameters the result stays non-forced, with a null strategy and
                // texts and a remind count of 0.
                if (installParams != null) {
                    upgradeResult.setNeedSlientDownload(installParams.isNeedSlientDownload());
                    upgradeResult.setInstallStrategy(installParams.getInstallStrategy());
                    // Force comes from the same strategy value stored just above: "2" gives true,
                    // and any other value gives false.
                    upgradeResult.setForce(StringUtil.equals(installParams.getInstallStrategy(), "2"));
                    upgradeResult.setNotifyTitle(installParams.getNotifyTitle());
                    upgradeResult.setNotifiyDes(installParams.getNotifiyDes());
                    upgradeResult.setReleaseNote(installParams.getReleaseNote());
                    upgradeResult.setRemindCount(installParams.getRemindCount());
                    upgradeResult.setRemindRange(installParams.getRemindRange());
                }
            }

            // 增加版本号逻辑：如果iot平台推送的版本，如果小于或者等于本地版本，不升级
            String localVersionName = IOTAppConfig.getVersionName();
            // The guard also runs when no data block arrived, and in that case the pushed version
            // passed on is null.
            String pushVersionName = upgradeResult.getAppVersion();

            // 版本相同，不需要升级
            if (AppUtils.versionComparison(localVersionName, pushVersionName) == 0) {
                upgradeResult.setNeedUpgrade(false);
            }
            // 本地版本比较高，不需要升级
            if (AppUtils.versionComparison(localVersionName, pushVersionName) == 1) {
                // Only results 0 and 1 clear the flag. Example: the server says needUpgrade true,
                // but the comparison returns 1, so the device is told not to upgrade.
                upgradeResult.setNeedUpgrade(false);
            }

        } catch (Exception e) {
            // Fields copied before the exception remain in the result; only needUpgrade is set to
            // false.
            WLog.e(TAG, "convert error: " + e.getMessage());
            upgradeResult.setNeedUpgrade(false);
        }

        return upgradeResult;
    }



}
