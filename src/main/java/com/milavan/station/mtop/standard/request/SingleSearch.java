/*
 * Declares the single-parcel search for BaseRequest: api name, version 1.0, response class, and
 * the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.SingleSearchDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationSingleSearchResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Looks up one parcel by the code the courier scanned or typed.
 */
public class SingleSearch extends BaseRequest<SingleSearchDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationSingleSearchResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.singleSearch";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    /**
     * Ecode is off and session on, the same pair used by the neighbouring request classes except
     * MtopMilavanFastballConfigRequest.
     */
    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
