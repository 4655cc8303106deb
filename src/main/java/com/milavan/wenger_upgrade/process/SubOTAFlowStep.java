/*
 * Queries the OTA flow for a sub-device whose identity and current version come from the
 * constructor instead of this device. run sends those four values through HttpHelperTio and stores
 * the converted NewUpgradePackageResult as JSON, or passes the server message to setError. convert
 * copies the reply as QueryOTAFlowStep does but judges the pushed version against the
 * caller-supplied currentAppVersion, and no tracking events are recorded.
 */
package com.milavan.wenger_upgrade.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowRequest;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowResult;

/**
 * @packageName com.milavan.wenger_upgrade.process
 */
public class SubOTAFlowStep extends NRPFASync {

    private static final String TAG = "SubOTAFlowStep";

    // 设备id
    private String deviceId;
    // 产品code
    private String productCode;
    // 应用标识
    private String appId;
    // 当前版本号
    private String currentAppVersion;

    /**
     * All four values are stored as given; currentAppVersion serves both as the request field and
     * as the baseline for the version guard in convert.
     */
    public SubOTAFlowStep(String deviceId, String productCode, String appId, String currentAppVersion) {
        WLog.i(TAG, "SubOTAFlowStep deviceId: " + deviceId + " productCode: " + productCode + " appId: " + appId + " currentAppVersion: " + currentAppVersion);
        this.deviceId = deviceId;
        this.productCode = productCode;
        this.appId = appId;
        this.currentAppVersion = currentAppVersion;
    }

    @Override
    public String alias() {
        // Returns a label distinct from the one QueryOTAFlowStep returns.
        return "获取子设备应用升级信息";
    }

    @Override
    public void run() {
        QueryOTAFlowRequest request = new QueryOTAFlowRequest();
        request.deviceId = deviceId;
        request.productCode = productCode;
        request.appId = appId;
        request.currentAppVersion = currentAppVersion;

        WLog.d(TAG, "request: " + JSON.toJSONString(request));

        final HttpResponse<QueryOTAFlowResult> response = HttpHelperTio.syncRequest(request, QueryOTAFlowResult.class);

        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        // A reply marked successful but carrying no data counts as failure, and neither branch
        // records a tracking event.
        if (response.isSuccess && response.data != null) {
            setResult(JSON.toJSONString(convert(response.data)));
        } else {
            setError(response.msg);
        }
    }

    /**
     * Never returns null; a null input or any exception during copying yields needUpgrade false,
     * while fields already copied remain.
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
                if (installParams != null) {
                    upgradeResult.setNeedSlientDownload(installParams.isNeedSlientDownload());
                    upgradeResult.setInstallStrategy(installParams.getInstallStrategy());
                    // Force is true only for install strategy "2"; absent install parameters leave
                    // force false and remindCount 0.
                    upgradeResult.setForce(StringUtil.equals(installParams.getInstallStrategy(), "2"));
                    upgradeResult.setNotifyTitle(installParams.getNotifyTitle());
                    upgradeResult.setNotifiyDes(installParams.getNotifiyDes());
                    upgradeResult.setReleaseNote(installParams.getReleaseNote());
                    upgradeResult.setRemindCount(installParams.getRemindCount());
                    upgradeResult.setRemindRange(installParams.getRemindRange());
                }
            }

            // The guard compares against the constructor's currentAppVersion, so the same pushed
            // version can be an upgrade for one sub-device and not for another. Example: the
            // pushed version is v with needUpgrade true; if versionComparison(currentAppVersion,
            // v) returns 0 or 1 the flag is cleared, and otherwise it stays true.
            String pushVersionName = upgradeResult.getAppVersion();

            // 版本相同，不需要升级
            if (AppUtils.versionComparison(currentAppVersion, pushVersionName) == 0) {
                upgradeResult.setNeedUpgrade(false);
            }
            // 当前版本比较高，不需要升级
            if (AppUtils.versionComparison(currentAppVersion, pushVersionName) == 1) {
                upgradeResult.setNeedUpgrade(false);
            }

        } catch (Exception e) {
            // The logged message is the only trace of the failure; the caller still receives a
            // normal result with needUpgrade false.
            WLog.e(TAG, "convert error: " + e.getMessage());
            upgradeResult.setNeedUpgrade(false);
        }

        return upgradeResult;
    }
}
