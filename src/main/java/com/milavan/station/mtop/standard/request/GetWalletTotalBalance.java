/*
 * Describes the session-bound call, at version 1.0, that queries the account's total balance as a
 * WalletBalanceModel.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.WalletBalanceModel;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationGetWalletTotalBalanceResponse;

public class GetWalletTotalBalance extends BaseRequest<WalletBalanceModel> {

    /**
     * This account balance endpoint name has no poststation segment, although the response class
     * name has one, so trace the server call by this string.
     */
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.account.balance.total.query";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationGetWalletTotalBalanceResponse.class;
    }

}
