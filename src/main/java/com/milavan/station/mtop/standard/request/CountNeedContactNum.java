/*
 * Describes a session-bound call to the collect countneedcontactnum endpoint at version 1.0,
 * yielding a CommonCountToWaitData count.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.checkin.response.MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.request.component.BaseRequest;

public class CountNeedContactNum extends BaseRequest<CommonCountToWaitData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.countneedcontactnum";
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
     * The response class comes from the checkin package and is the wait-check-in count response,
     * so this count shares that response type rather than having its own.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse.class;
    }

}
