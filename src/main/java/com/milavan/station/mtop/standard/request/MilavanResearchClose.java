/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.nbmensa.research.researchservice.close at version 1.0, session required and ecode
 * off. It has a Boolean result type and names
 * MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse as its response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse;

public class MilavanResearchClose extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.nbmensa.research.researchservice.close";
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
        return MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse.class;
    }
}
