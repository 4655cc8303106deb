/*
 * Describes the session-bound call for location menus at version 1.0, whose payload is a plain
 * String.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductGetLocationMenusResponse;

public class GetLocationMenus extends BaseRequest<String> {

    /**
     * Kept public so other code can refer to this endpoint name without building a request;
     * getApiName returns the same constant, so the two stay in step.
     */
    public static final String API_NAME = "mtop.milavan.station.community.product.getlocationmenus.unit.cn";

    @Override
    protected String getApiName() {
        return API_NAME;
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
        return MtopMilavanStationPoststationProductGetLocationMenusResponse.class;
    }

}
