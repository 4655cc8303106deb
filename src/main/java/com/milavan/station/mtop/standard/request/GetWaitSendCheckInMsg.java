/*
 * Describes the session-bound call, at version 1.0, that counts check-in messages waiting to be
 * sent, returning CommonCountToWaitData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse;

public class GetWaitSendCheckInMsg extends BaseRequest<CommonCountToWaitData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.countWaitSendCheckInMsg";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    /**
     * Shares the CommonCountToWaitData payload type with CountNeedContactNum, but has its own
     * response class from the common_business response package.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse.class;
    }

}
