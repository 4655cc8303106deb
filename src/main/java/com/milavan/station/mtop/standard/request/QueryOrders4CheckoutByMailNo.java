/*
 * Configures a request with getNeedSession true at version "1.0", whose result is a List of
 * MultiPkgQueryData and whose response class is
 * MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse; unlike most siblings it
 * adjusts its timeout on construction.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse;

import java.util.List;

public class QueryOrders4CheckoutByMailNo extends BaseRequest<List<MultiPkgQueryData>> {

    /**
     * The constructor calls setTimeout with 3000 for both arguments, so each instance starts with
     * those values before any caller changes them.
     */
    public QueryOrders4CheckoutByMailNo() {
        this.setTimeout(3000, 3000);
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.queryOrders4CheckoutByMailNo";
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
        return MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse.class;
    }
}
