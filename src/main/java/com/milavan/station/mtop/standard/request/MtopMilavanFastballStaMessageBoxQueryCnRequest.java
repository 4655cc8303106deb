/*
 * Describes the session-bound fastball message box query at version 1.0, typed as
 * MtopMilavanFastballStaMessageBoxQueryCnResponseDTO and parsed through its matching response
 * class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessageBoxQueryCnResponseDTO;
import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessageBoxQueryCnResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class MtopMilavanFastballStaMessageBoxQueryCnRequest extends BaseRequest<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageBoxQueryCnResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.box.query.cn";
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
        // Like every request here, it is marked as needing a session.
        return true;
    }
}
