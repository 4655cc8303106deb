/*
 * Configures a request with getNeedSession true at version "1.0" under the cnt.assistant API path,
 * with DingTalkQueryRedDTO as the result type and DingTalkQueryRedResponse as the response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.DingTalkQueryRedDTO;
import com.milavan.station.mtop.business.response.DingTalkQueryRedResponse;

/**
 * RequestPromotionLeader uses the same result and response types with a different API name, so a
 * change to DingTalkQueryRedDTO affects both.
 */
public class RequestDingTalkQueryRedPoint extends BaseRequest<DingTalkQueryRedDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.cnt.assistant.dingTalk.queryRedPoint.cn";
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
        return DingTalkQueryRedResponse.class;
    }
}
