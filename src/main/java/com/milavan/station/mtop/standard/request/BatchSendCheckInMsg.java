/*
 * Describes the session-bound call that sends check-in messages in a batch, typed as Boolean, and
 * picks its endpoint and version from the static StationHomeActivityV2.sPlatformSwitch flag.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectBatchSendCheckInMsgResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class BatchSendCheckInMsg extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        // The flag is read on every call rather than stored, so a change applies to the next
        // request: true gives community batchSendCheckInMessage, false the poststation
        // batchSendCheckInMsg.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.batchSendCheckInMessage" : "mtop.milavan.station.poststation.collect.batchSendCheckInMsg";
    }

    @Override
    protected String getApiVersion() {
        // Paired with getApiName: community endpoint at 1.0, poststation endpoint at 2.0.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectBatchSendCheckInMsgResponse.class;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }


}
