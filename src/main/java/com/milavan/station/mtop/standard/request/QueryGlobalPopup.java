/*
 * Describes a fixed, session-bound query to the poststation queryGlobalPopup endpoint at version
 * 1.0, with its result typed as a single GlobalPopupDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationPopupQueryGlobalPopupResponse;
import com.milavan.station.mtop.standard.BaseRequest;

public class QueryGlobalPopup extends BaseRequest<GlobalPopupDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        // QueryGlobalScenePopup reuses this response class while typing its result as
        // List<GlobalPopupDTO>, so a change here reaches both requests.
        return MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class;
    }

    @Override
    protected String getApiName() {
        // The same global popup endpoint as MtopMilavanStationPoststationPopupQueryGlobalPopupRequest,
        // parsed as a single GlobalPopupDTO.
        return "mtop.milavan.station.poststation.popup.queryGlobalPopup";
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
