/*
 * Describes the session-bound company express list query, typed as a list of
 * SpayStaExpressRelationDTO, with endpoint and version chosen by
 * StationHomeActivityV2.sPlatformSwitch.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.List;

public class QueryExpressInfo extends BaseRequest<List<SpayStaExpressRelationDTO>> {
    @Override
    protected String getApiName() {
        // True gives community.collect.queryCompanyExpressList, false gives
        // poststation.collect.queryCompanyExpressList; the flag is read on each call.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryCompanyExpressList" : "mtop.milavan.station.poststation.collect.queryCompanyExpressList";
    }

    @Override
    protected String getApiVersion() {
        // Must stay paired with getApiName: 1.0 for the community name, 3.0 for the poststation
        // name.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "3.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // One response class serves both endpoints.
        return MtopMilavanStationPoststationQueryCompanyExpressListResponse.class;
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
