/*
 * Configures a request with getNeedSession true at version "4.0", whose result type is a raw
 * String rather than a model, with SearchOrderV4Response as its response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.SearchOrderV4Response;

/**
 * No model type is applied to the result here, so callers receive the String as it is.
 */
public class SearchOrderV4 extends BaseRequest<String> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.searchOrder.cn";
    }

    @Override
    protected String getApiVersion() {
        return "4.0";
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
        return SearchOrderV4Response.class;
    }
}
