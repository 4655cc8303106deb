/*
 * Configures a request with getNeedSession true at version "1.0" under the tp.perform.practice
 * path, typed to ScanToSignUpRecommendDTO with MtopMilavanStationSignUpRecommendResponse as its
 * response class, and sets its timeout in the constructor.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationSignUpRecommendResponse;

public class ScanToSignFor extends BaseRequest<ScanToSignUpRecommendDTO> {

    /**
     * setTimeout receives 3000 for both arguments at construction, so each new instance starts
     * with these values.
     */
    public ScanToSignFor() {
        this.setTimeout(3000, 3000);
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.listMailWithOthersV2";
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
        return MtopMilavanStationSignUpRecommendResponse.class;
    }
}
