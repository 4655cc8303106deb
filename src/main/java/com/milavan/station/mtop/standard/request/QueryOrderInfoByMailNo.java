/*
 * Describes the session-bound lookup of check-in order data by mail number, typed as
 * SpayBalanceCheckResultDTO, with endpoint and version chosen by
 * StationHomeActivityV2.sPlatformSwitch.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCheckExpressBalanceResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class QueryOrderInfoByMailNo extends BaseRequest<SpayBalanceCheckResultDTO> {
    @Override
    protected String getApiName() {
        // True gives community query4CheckInByMailNo, false the poststation variant; the flag is
        // read on each call.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.query4CheckInByMailNo" : "mtop.milavan.station.poststation.collect.query4CheckInByMailNo";
    }

    @Override
    protected String getApiVersion() {
        // Paired with getApiName: 1.0 for the community name, 4.0 for the poststation name.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "4.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // Reuses CheckExpressBalance's response class, so both requests yield the same DTO type.
        return MtopMilavanStationPoststationCheckExpressBalanceResponse.class;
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
