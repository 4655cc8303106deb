/*
 * Declares the session-bound request, without ecode, to the poststation stationInfo.get API at
 * version 1.0. Its reply is parsed as
 * MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse, and its data is typed as
 * CnStationInfoData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.response.MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse;

public class GetStationInfo extends BaseRequest<CnStationInfoData> {

    /**
     * The reply body is parsed into the class returned here, while the generic argument only types
     * the data it carries.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.stationInfo.get";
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
