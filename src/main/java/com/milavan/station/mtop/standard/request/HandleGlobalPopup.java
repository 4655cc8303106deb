/*
 * Describes a fixed, session-bound call to the poststation handleGlobalPopupV2 endpoint at version
 * 1.0, with its result typed as String.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDigtransformGetTransformRightResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class HandleGlobalPopup extends BaseRequest<String> {


    @Override
    protected Class<?> getResponseClazz() {
        // Parsing goes through the DigtransformGetTransformRight response class rather than one of
        // the popup response classes used by QueryGlobalPopup.
        return MtopMilavanStationPoststationDigtransformGetTransformRightResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.popup.handleGlobalPopupV2";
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

}
