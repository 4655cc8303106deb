/*
 * Describes the session-bound fastball floating-message query at version 1.0, typed as
 * MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO and parsed through its matching response
 * class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO;
import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessageFloatingQueryCnResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class MtopMilavanFastballStaMessageFloatingQueryCnRequest extends BaseRequest<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageFloatingQueryCnResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.floating.query.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        // Returns true, as do the other fastball message requests; the station requests alongside
        // it all return false.
        return true;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
