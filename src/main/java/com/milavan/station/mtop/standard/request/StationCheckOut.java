/*
 * Declares the station check-out request for BaseRequest: api name, version 1.0, response class,
 * and the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceCustRecvResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Checks parcels out of the station (handed to the receiver).
 */
public class StationCheckOut extends BaseRequest<MtBCommonCheckOutResultData> {

    /**
     * The response class is MtopCnwirelessCNPostStationServiceCustRecvResponse, whose name does
     * not follow the api name. The type parameter is MtBCommonCheckOutResultData from
     * common_business.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopCnwirelessCNPostStationServiceCustRecvResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.stationCheckOut";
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
