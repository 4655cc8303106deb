package com.milavan.station.mtop.standard.request.account;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.response.AccountCheckPopResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Asks whether the logged-in account has a popup to show (e.g. a blocked or moved account); the answer is the popup, if any.
 */
public class AccountCheckPop extends BaseRequest<GlobalPopupDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return AccountCheckPopResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.account.checkPop";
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
