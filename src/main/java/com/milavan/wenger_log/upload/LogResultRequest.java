/*
 * Gateway request whose public fields are sent as parameters of the same name; requestId links the
 * report to an ActionTask, and the two flags are set only through the constructor.
 */
package com.milavan.wenger_log.upload;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reports how an action of the device ended.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.action.result")
public class LogResultRequest implements IMTOPDataObject {
    public String deviceId;
    public String productCode;
    public String requestId;
    public boolean isSuccess;
    public boolean isRetryable;

    public LogResultRequest(String deviceId, String productCode, String requestId, boolean isSuccess,
                            boolean isRetryable) {
        this.deviceId = deviceId;
        this.productCode = productCode;
        this.requestId = requestId;
        this.isSuccess = isSuccess;
        this.isRetryable = isRetryable;
    }
}
