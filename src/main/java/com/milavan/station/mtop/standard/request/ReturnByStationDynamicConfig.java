/*
 * Configures a request with getNeedSession true at version "1.0". Its result type is the
 * ResponseData class nested in the same response class that getResponseClazz returns, so the two
 * stay tied together.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationReturnByStationDynamicConfigResponse;

/**
 * Renaming or moving ResponseData inside that response class requires updating this type argument
 * as well.
 */
public class ReturnByStationDynamicConfig extends BaseRequest<MtopMilavanStationPoststationReturnByStationDynamicConfigResponse.ResponseData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.stationReturnConfig";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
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
        return MtopMilavanStationPoststationReturnByStationDynamicConfigResponse.class;
    }
}
