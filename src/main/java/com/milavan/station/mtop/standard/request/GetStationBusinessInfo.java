/*
 * Describes the session-bound call, at version 1.0, that fetches station business info as a
 * StationBusinessInfoDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.StationBusinessInfoDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductGetStationBusinessInfoResponse;

public class GetStationBusinessInfo extends BaseRequest<StationBusinessInfoDTO> {

    /**
     * The endpoint name differs from both the class name and the response class name, so search by
     * this string, not by the class name, when tracing the server call.
     */
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.portal.stationinfo.queryStationOperInfo";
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
        return MtopMilavanStationPoststationProductGetStationBusinessInfoResponse.class;
    }

}
