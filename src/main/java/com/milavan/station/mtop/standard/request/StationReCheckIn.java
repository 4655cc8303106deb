/*
 * Declares the re-check-in request for BaseRequest: api name, version 1.0, response class, and the
 * ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBaseCommonResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Checks a parcel that was checked out back into the station.
 */
public class StationReCheckIn extends BaseRequest<BaseCommonDTO> {

    /**
     * StationReCheckIn uses the same response class and type parameter as AccountLogoutReport,
     * MtopMilavanStationBaseCommonResponse with BaseCommonDTO, so both answers are typed alike.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationBaseCommonResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.stationReCheckIn";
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
}
