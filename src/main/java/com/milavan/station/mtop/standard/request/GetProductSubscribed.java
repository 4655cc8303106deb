/*
 * Supplies BaseRequest with the API name, version 1.0 and response class for the
 * subscribed-product query. The call requires a session but no ecode signing, and the type
 * parameter declares a plain String result.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductGetProductSubscribedResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class GetProductSubscribed extends BaseRequest<String>{

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationProductGetProductSubscribedResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.product.getProductSubscribed.unit";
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
