/*
 * Describes the session-bound research submit call at version 1.0, which yields a Boolean.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse;

public class MilavanResearchSubmit extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.nbmensa.research.researchservice.submit";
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
     * The response class name covers both submit and close, while this request's endpoint ends in
     * submit, so only the submit path is named here.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse.class;
    }
}
