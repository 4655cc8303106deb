/*
 * Request body for the sampling rate query, carrying the device id and product code.
 * SamplingRateStep fills these from the app's unique id and product code, in that order.
 */
package com.milavan.wenger_apm.ssr;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 采样率接口
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.monitor.samplerate.query")
public class SamplingRateRequest implements IMTOPDataObject {

    public String deviceId;
    public String productCode;

    public SamplingRateRequest(String deviceId, String productCode){
        this.deviceId = deviceId;
        this.productCode = productCode;
    }
}
