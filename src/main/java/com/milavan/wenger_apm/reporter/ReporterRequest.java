/*
 * Request body of one event report. Its API name sits in the Mtop annotation, and its public
 * fields carry the request values.
 */
package com.milavan.wenger_apm.reporter;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reports one thing event of the device: its identifier, parameters (JSON) and time.
 */
@Mtop(apiName = "mtop.milavan.terminal.iot.xone.thing.event.report")
public class ReporterRequest implements IMTOPDataObject {

    public String productCode;
    public String deviceId;
    public String identifier;
    public String params;
    public long time;

    /**
     * Sets all five fields once, with no checks, so null strings or a zero time pass through
     * unchanged.
     */
    public ReporterRequest(String productCode, String deviceId, String identifier, String params, long time) {
        this.productCode = productCode;
        this.deviceId = deviceId;
        this.identifier = identifier;
        this.params = params;
        this.time = time;
    }
}
