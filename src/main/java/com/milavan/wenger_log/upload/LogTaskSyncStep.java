/*
 * Fetches the pending log task for one device and product as an NRPF step. The constructor stores
 * the two ids; run() sends a LogTaskRequest through HttpHelper.syncRequest, parsing the body as
 * LogTaskResponse. It returns the data as a success result, or an error result with the response
 * message when the call failed or the body had no data.
 */
package com.milavan.wenger_log.upload;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;

public class LogTaskSyncStep extends NRPFSync {

    private static final String TAG = "ACTIONLOG|LogTaskSyncStep";

    private String deviceId;
    private String productCode;

    /**
     * Only stores and logs the ids; no request is made until run().
     */
    public LogTaskSyncStep(String deviceId, String productCode) {
        WLog.i(TAG, "LogTaskSyncStep deviceId: " + deviceId + " productCode: " + productCode);
        this.deviceId = deviceId;
        this.productCode = productCode;
    }

    @Override
    public <T> NRPFResult<T> run() {
        LogTaskRequest logTaskRequest = new LogTaskRequest(this.deviceId, this.productCode);
        WLog.d(TAG, "request: " + JSON.toJSONString(logTaskRequest));
        HttpResponse response = HttpHelper.syncRequest(logTaskRequest, LogTaskResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        if (response.isSuccess && response.data != null) {
            return NRPFResult.buildSuccessResult(response.data);
        }
        return NRPFResult.buildErrorResult(response.msg);
    }
}
