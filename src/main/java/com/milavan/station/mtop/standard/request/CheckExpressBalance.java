package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCheckExpressBalanceResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Describes the session-bound express balance check, typed as SpayBalanceCheckResultDTO, whose
 * endpoint and version both follow StationHomeActivityV2.sPlatformSwitch.
 */
public class CheckExpressBalance extends BaseRequest<SpayBalanceCheckResultDTO> {
    @Override
    protected String getApiName() {
        // True selects the community queryExpressBalance endpoint, false the poststation
        // checkExpressBalance endpoint; the flag is read on each call.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryExpressBalance" : "mtop.milavan.station.poststation.checkExpressBalance";
    }

    @Override
    protected String getApiVersion() {
        // Must stay paired with getApiName: true gives 1.0, false gives 3.0.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "3.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // QueryOrderInfoByMailNo parses its reply with this same response class and result type.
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
