/*
 * Declares the logout report for BaseRequest: api name, version 1.0, response class, and the ecode
 * and session flags.
 */
package com.milavan.station.mtop.standard.request.account;

import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBaseCommonResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Reports a logout of this device; the answer carries nothing the caller reads.
 */
public class AccountLogoutReport extends BaseRequest<BaseCommonDTO> {

    /**
     * AccountLogoutReport uses the same response class and type parameter as StationReCheckIn:
     * MtopMilavanStationBaseCommonResponse with BaseCommonDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationBaseCommonResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.account.logoutReport";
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
