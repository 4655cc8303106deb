/*
 * Declares one mtop call for BaseRequest: the getLocationMenus API at version 2.0, parsed with its
 * own response class and typed as String. It requires a session and does not request ecode.
 */
package com.milavan.station.mtop.standard;

import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductGetLocationMenusResponse;

public class GetLocationMenus extends BaseRequest<String> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationProductGetLocationMenusResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.product.getLocationMenus";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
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
