/*
 * Describes the session-bound product subscription lookup at version 1.0, typed as String and
 * parsed through MCSPProductSubscribedResponse.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MCSPProductSubscribedResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class ProductSubscribedRequest extends BaseRequest<String> {
    @Override
    protected Class<?> getResponseClazz() {
        return MCSPProductSubscribedResponse.class;
    }

    @Override
    protected String getApiName() {
        // Returns the public constant below, so other code can reference the endpoint name without
        // creating a request.
        return API_NAME;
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

    /**
     * Declared after the methods, but as a static constant it is usable from getApiName regardless
     * of position.
     */
    public static final String API_NAME = "mtop.milavan.station.community.product.getProductSubscribed.unit";
}
