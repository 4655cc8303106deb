/*
 * Describes the estate query call for BaseRequest. It gives the API name and version, says the
 * call runs with a login session and without ecode, and names QueryEstateInfoResponse as the class
 * the answer is parsed into.
 */
package com.milavan.station.checkin.request;

import com.milavan.station.checkin.response.QueryEstateInfoResponse;
import com.milavan.station.checkin.response.StationEstateResultDTO;
import com.milavan.station.common_business.request.component.BaseRequest;

/**
 * 小区信息: the estates (building groups) of the station, for the building code dialog.
 */
public class EstateListRequest extends BaseRequest<StationEstateResultDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.estate.query";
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

    @Override
    protected Class<?> getResponseClazz() {
        return QueryEstateInfoResponse.class;
    }
}
