/*
 * Configures a request with getNeedSession true at version "1.0", with CheckOutUserTagDTO as the
 * result type and MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutResponse as the
 * response class, and sets its timeout during construction.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.CheckOutUserTagDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutResponse;

public class QueryUserInfo4Checkout extends BaseRequest<CheckOutUserTagDTO> {

    /**
     * Both setTimeout arguments are 3000, the same values that QueryOrders4CheckoutByMailNo and
     * ScanToSignFor pass in their constructors.
     */
    public QueryUserInfo4Checkout() {
        this.setTimeout(3000, 3000);
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.queryuserinfo4checkout";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutResponse.class;
    }
}
