/*
 * Describes the session-bound call to getStationConfigByKey at version 2.0. The payload is
 * declared as ScanToSignUpRecommendDTO, and the reply class as the sign-up recommend response.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationSignUpRecommendResponse;

public class GetStationConfigByKey extends BaseRequest<ScanToSignUpRecommendDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.getStationConfigByKey";
    }

    /**
     * Pinned to 2.0; none of the other overrides depend on this value.
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationSignUpRecommendResponse.class;
    }

}
