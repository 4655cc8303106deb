/*
 * Gateway request whose public fields are sent as parameters of the same name; both are set
 * through the only constructor, which takes no other arguments.
 */
package com.milavan.wenger_log.upload;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the pending actions of a device.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.action.query")
public class LogTaskRequest implements IMTOPDataObject {
    public String deviceId;
    public String productCode;

    public LogTaskRequest(String deviceId, String productCode) {
        this.deviceId = deviceId;
        this.productCode = productCode;
    }
}
