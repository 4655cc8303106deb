/*
 * Describes the session-bound fastball message exposure report at version 1.0, with a Boolean
 * result.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessageExposureCnResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class MtopMilavanFastballStaMessageExposureCnRequest extends BaseRequest<Boolean> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageExposureCnResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.exposure.cn";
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
