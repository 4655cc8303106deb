/*
 * Request body for the batch event report call: product code, device id and the whole event list
 * serialized into one JSON string.
 */
package com.milavan.wenger_apm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.network.Mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.xone.thing.event.batch.report")
public class BatchReporterRequest implements IMTOPDataObject {

    public String productCode;
    public String deviceId;
    public String thingEvents;

    public BatchReporterRequest(String productCode, String deviceId, List<ReporterParams> events) {
        this.productCode = productCode;
        this.deviceId = deviceId;
        // The list becomes a JSON array string here, so each event's identifier, params and
        // timestamp travel inside thingEvents.
        this.thingEvents = JSON.toJSONString(events);
    }
}
