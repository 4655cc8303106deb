/*
 * Checks for an update with a fixed request and, on a successful reply with data, reports a forced
 * upgrade with a fixed note. The device id, product code, package name and version are constants
 * rather than values read from the device. Only the reply's package info is used, and its
 * needUpgrade flag is ignored. Failures pass the server message to setError.
 */
package com.milavan.wenger_upgrade.process;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelperTio;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;
import com.milavan.wenger_upgrade.mock.CheckUpdateRequest;
import com.milavan.wenger_upgrade.mock.CheckUpdateResult;

/**
 * 获取更新包信息步骤
 *
 */
public class RequestPackageStep extends NRPFASync {
    private static final String TAG = "RequestPackageStep";

    public RequestPackageStep() {
        WLog.i(TAG, "RequestPackageStep");
    }

    @Override
    public String alias() {
        return "获取应用升级信息";
    }


    @Override
    public void run() {
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.deviceId = "0y010110100101101001011010";
        request.productCode = "QUALITY_ACCEPTANCE";
        request.packageName = "qualityApp";
        request.version = "1.1.0";
        final HttpResponse<CheckUpdateResult> response = HttpHelperTio.syncRequest(request, CheckUpdateResult.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        // A reply marked successful but carrying no data counts as failure.
        if (response.isSuccess && response.data != null) {
            UpgradePackageResult upgradePackageResult = new UpgradePackageResult();
            upgradePackageResult.setPackageInfo(response.data.getIotAppPackageInfo());
            // needUpgrade and force are both set true unconditionally, so every successful reply
            // produces a forced upgrade even when the server's own flag is false.
            upgradePackageResult.setNeedUpgrade(true);
            // The upgrade note is a fixed literal of several newline-separated lines and is not
            // taken from the reply.
            upgradePackageResult.setUpgradeInfo("\u53d1\u73b0\u65b0\u7684\u7248\u672c\u4e86\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n\u8d76\u5feb\u5347\u7ea7\u628a\uff0c\u8d76\u5feb\u5347\u7ea7\u628a\n");
            upgradePackageResult.setForce(true);
            // Serialized as UpgradePackageResult, the same type that AppLatestVersionStep
            // serializes.
            setResult(JSON.toJSONString(upgradePackageResult));
        } else {
            setError(response.msg);
        }
    }

}
