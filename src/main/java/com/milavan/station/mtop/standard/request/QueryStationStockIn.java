/*
 * Station check-in request that picks its MTOP API name and version from the static flag
 * StationHomeActivityV2.sPlatformSwitch each time they are requested. With the flag set it calls
 * the community collect API at 1.0, otherwise the poststation collect API at 2.0; the response
 * class and flags are fixed.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectStationCheckInResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class QueryStationStockIn extends BaseRequest<MtBCommonCheckInResultData> {

    @Override
    protected String getApiName() {
        // The name and version must stay paired, community with 1.0 and poststation with 2.0, so a
        // change to one branch here needs the matching change in getApiVersion.
        if(StationHomeActivityV2.sPlatformSwitch){
            return "mtop.milavan.station.community.collect.stationCheckIn";
        }else {
            return "mtop.milavan.station.poststation.collect.stationCheckIn";
        }
    }

    @Override
    protected String getApiVersion() {
        if(StationHomeActivityV2.sPlatformSwitch){
            return "1.0";
        }else {
            return "2.0";
        }
    }

    @Override
    protected Class<?> getResponseClazz() {
        // Both API variants are parsed into this same response class.
        return MtopMilavanStationPoststationCollectStationCheckInResponse.class;
    }

    @Override
    protected boolean getNeedEcode() {
        // No ecode is sent, but a logged-in session is required.
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
