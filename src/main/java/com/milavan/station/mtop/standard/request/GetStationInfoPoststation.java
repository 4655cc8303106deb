/*
 * Describes the session-bound poststation station info call at version 2.0. It returns
 * CnStationInfoData like GetStationInfoCommunity, but against a different endpoint name and
 * version.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.response.QueryStationInfoByUserIdResponse;

public class GetStationInfoPoststation extends BaseRequest<CnStationInfoData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.stationInfo.get";
    }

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

    /**
     * Uses the same response class as the community variant, so the replies of both calls go
     * through one type.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return QueryStationInfoByUserIdResponse.class;
    }

}
