/*
 * Configures a request with getNeedSession true at version "1.0" under the tps.promotion API path,
 * reusing DingTalkQueryRedDTO and DingTalkQueryRedResponse as its result and response types.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.DingTalkQueryRedDTO;
import com.milavan.station.mtop.business.response.DingTalkQueryRedResponse;

public class RequestPromotionLeader extends BaseRequest<DingTalkQueryRedDTO> {

    /**
     * Only this API name differs from RequestDingTalkQueryRedPoint; the version, flags and
     * response class are identical.
     */
    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.promotion.leader.home.querymsgmark.cn";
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
