/*
 * Describes the session-bound community station info call at version 1.0, returning
 * CnStationInfoData.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.response.QueryStationInfoByUserIdResponse;

public class GetStationInfoCommunity extends BaseRequest<CnStationInfoData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.stationInfo.get.cn";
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

    /**
     * Shares QueryStationInfoByUserIdResponse with GetStationInfoPoststation, so a change to that
     * response class affects both requests.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return QueryStationInfoByUserIdResponse.class;
    }

}
