/*
 * Reports the result of a log upload task back to the server as one NRPF step. The constructor
 * only stores the device, product, request id and the success and retry flags. run() puts them
 * into a LogResultRequest, sends it through HttpHelper.syncRequest with LogResultResponse as the
 * body type, and turns the HttpResponse into an NRPFResult.
 */
package com.milavan.wenger_log.upload;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;

public class LogResultSyncStep extends NRPFSync {

 private static final String TAG = "ACTIONLOG|LogResultSyncStep";

    private String deviceId;
    private String productCode;
    private String requestId;
    /**
     * Boxed flags, so either may be null; they are handed to the request unchanged.
     */
    private Boolean isSuccess;
    private Boolean isRetryable;

    public LogResultSyncStep(String deviceId, String productCode, String requestId, Boolean isSuccess, Boolean isRetryable) {
        WLog.i(TAG, "LogTaskSyncStep deviceId: " + deviceId + " productCode: " + productCode);
        this.deviceId = deviceId;
        this.productCode = productCode;
        this.requestId = requestId;
        this.isSuccess = isSuccess;
        this.isRetryable = isRetryable;
    }

    @Override
    public <T> NRPFResult<T> run() {
        LogResultRequest logUploadResultRequest = new LogResultRequest(this.deviceId, this.productCode, this.requestId, this.isSuccess, this.isRetryable);
        WLog.d(TAG, "request: " + JSON.toJSONString(logUploadResultRequest));
        HttpResponse response = HttpHelper.syncRequest(logUploadResultRequest, LogResultResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(response));
        // Success needs both the success flag and a non-null data payload, so a successful call
        // with an empty body still becomes an error result carrying response.msg.
        if (response.isSuccess && response.data != null) {
            return NRPFResult.buildSuccessResult(response.data);
        }
        return NRPFResult.buildErrorResult(response.msg);
    }
}
