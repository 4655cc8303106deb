/*
 * Configures a request with getNeedSession true at version "2.0", typed to BaseCommonDTO and bound
 * to the shared MtopMilavanStationBaseCommonResponse class rather than a call-specific response
 * class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBaseCommonResponse;

public class ReSendCheckInMsg extends BaseRequest<BaseCommonDTO> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.collect.reSendCheckInMsg";
    }

    /**
     * The version is "2.0", not the "1.0" that most neighbouring requests return.
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationBaseCommonResponse.class;
    }
}
