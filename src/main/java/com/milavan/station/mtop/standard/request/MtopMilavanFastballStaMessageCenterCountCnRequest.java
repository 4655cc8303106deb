/*
 * Describes the session-bound fastball message centre count call at version 1.0, with its result
 * typed as Long.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessageCenterCountCnResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class MtopMilavanFastballStaMessageCenterCountCnRequest extends BaseRequest<Long> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageCenterCountCnResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.center.count.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        // True, matching the other fastball message requests and unlike the station requests,
        // which return false.
        return true;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
