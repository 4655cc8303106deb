/*
 * Describes the session-bound pageQuotaCount4UserOrder call at version 1.0, whose payload is a
 * String.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.BaseStringResponse;

public class PageQuotaCount4UserOrder extends BaseRequest<String> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.pageQuotaCount4UserOrder";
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

    /**
     * Uses the generic BaseStringResponse instead of a dedicated response class, which matches the
     * String type argument.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return BaseStringResponse.class;
    }
}
