package com.milavan.station.mtop.standard.request.account;

import com.milavan.station.mtop.business.datamodel.AccountLoginReportDTO;
import com.milavan.station.mtop.business.response.AccountLoginReportResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Reports a login of this device (with the confirmLogin answer, if given); the answer may carry a popup to show.
 */
public class AccountLoginReport extends BaseRequest<AccountLoginReportDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return AccountLoginReportResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.account.loginReport";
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
