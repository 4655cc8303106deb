/*
 * Queries the server for an OTA upgrade flow for one device, product and app, and turns the reply
 * into a NewUpgradePackageResult. The constructor stores the four identifiers, and run copies them
 * into the request and sends it with a blocking HTTP call. A successful reply with data goes
 * through convert; any other reply becomes an error result carrying the response message. convert
 * copies the data and its install parameters, then clears needUpgrade when the offered version is
 * not newer by the version comparison.
 */
package com.milavan.wenger_upgrade.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_base.utils.AppUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowRequest;
import com.milavan.wenger_upgrade.upgrader.model.QueryOTAFlowResult;

public class SubOTAFlowSyncStep extends NRPFSync {

    private static final String TAG = "SubOTAFlowStep";
    private String currentAppVersion;
    private String deviceId;
    private String productCode;
    private String appId;

    public SubOTAFlowSyncStep(String deviceId, String productCode, String appId ,String currentAppVersion) {
        WLog.i(TAG, "SubOTAFlowSyncStep deviceId: " + deviceId
                + " productCode: " + productCode
                + " appId: " + appId + " currentAppVersion: " + currentAppVersion);
        this.deviceId = deviceId;
        this.productCode = productCode;
        this.appId = appId;
        this.currentAppVersion = currentAppVersion;


    }

    /**
     * A null reply yields needUpgrade false. When the data is null, nothing is copied, but the
     * version check below still runs on the result's own app version.
     */
    private NewUpgradePackageResult convert(QueryOTAFlowResult ota) {
        NewUpgradePackageResult result = new NewUpgradePackageResult();
        if (ota == null) {
            result.setNeedUpgrade(false);
            return result;
        }

        try {
            QueryOTAFlowResult.OTAFlowBean resultData = ota.getData();

            if (resultData != null) {
                result.setMd5(resultData.getPackageMd5());
                result.setNeedUpgrade(resultData.isNeedUpgrade());
                result.setAppVersion(resultData.getAppVersion());
                result.setFlowId(resultData.getFlowId());
                result.setPackageUrl(resultData.getPackageUrl());
                result.setPlanId(resultData.getPlanId());

                QueryOTAFlowResult.OTAFlowBean.InstallParamsBean installParam = resultData.getInstallParams();
                if (installParam != null) {
                    result.setNeedSlientDownload(installParam.isNeedSlientDownload());
                    result.setInstallStrategy(installParam.getInstallStrategy());
                    // force is set only when the install strategy string equals "2"; other
                    // strategy values leave it false.
                    result.setForce(StringUtil.equals(installParam.getInstallStrategy(), "2"));
                    result.setNotifyTitle(installParam.getNotifyTitle());
                    result.setNotifiyDes(installParam.getNotifiyDes());
                    result.setReleaseNote(installParam.getReleaseNote());
                    result.setRemindCount(installParam.getRemindCount());
                    result.setRemindRange(installParam.getRemindRange());
                }
            }

            String packageVersion = result.getAppVersion();

            // Both a comparison result of 0 and of 1 clear needUpgrade; any other return value
            // keeps the flag the server sent.
            if (AppUtils.versionComparison(this.currentAppVersion, packageVersion) == 0) {
                result.setNeedUpgrade(false);
            }

            if (AppUtils.versionComparison(this.currentAppVersion, packageVersion) == 1) {
                result.setNeedUpgrade(false);
            }

        } catch (Exception exception) {
            WLog.e(TAG, "convert error: " + exception.getMessage());
            result.setNeedUpgrade(false);
        }
        return result;
    }

    @Override
    public <T> NRPFResult<T> run() {

        QueryOTAFlowRequest request = new QueryOTAFlowRequest();
        request.deviceId = this.deviceId;
        request.productCode = this.productCode;
        request.appId = this.appId;
        request.currentAppVersion = this.currentAppVersion;
        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        // The request blocks the calling thread until the response arrives.
        HttpResponse response = HttpHelperTio.syncRequest(request, QueryOTAFlowResult.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        // Success needs both the success flag and a body; the body is cast to QueryOTAFlowResult,
        // matching the class passed to syncRequest.
        if (response.isSuccess && response.data != null) {
            return (NRPFResult<T>) NRPFResult.buildSuccessResult(this.convert((QueryOTAFlowResult) response.data));
        }

        return (NRPFResult<T>) NRPFResult.buildErrorResult(response.msg);
    }
}
