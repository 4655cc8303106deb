/*
 * Its five overrides return only constants, so every instance describes the same call whatever its
 * state. Of those settings, only the response class is left out of the class comment:
 * MtopMilavanNbmensaGetMilavanResearchResponse, returned by getResponseClazz.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.MilavanResearchDTO;
import com.milavan.station.mtop.business.response.MtopMilavanNbmensaGetMilavanResearchResponse;

/**
 * Request for the research acquire API, version 1.0. It needs a session, no ecode, and yields a
 * MilavanResearchDTO.
 */
public class MilavanResearchGet extends BaseRequest<MilavanResearchDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.nbmensa.research.researchservice.acquire";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanNbmensaGetMilavanResearchResponse.class;
    }
}
