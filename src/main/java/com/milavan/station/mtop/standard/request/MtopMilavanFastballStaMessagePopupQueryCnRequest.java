/*
 * Describes the session-bound fastball popup-message query at version 1.0, typed as
 * MtopMilavanFastballStaMessagePopupQueryCnResponseDTO and parsed through its matching response
 * class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessagePopupQueryCnResponseDTO;
import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessagePopupQueryCnResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class MtopMilavanFastballStaMessagePopupQueryCnRequest extends BaseRequest<MtopMilavanFastballStaMessagePopupQueryCnResponseDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessagePopupQueryCnResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.popup.query.cn";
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
