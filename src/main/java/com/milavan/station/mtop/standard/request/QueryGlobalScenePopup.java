/*
 * Describes a fixed, session-bound query to the poststation queryScenePopup endpoint at version
 * 1.0, with its result typed as a list of GlobalPopupDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationPopupQueryGlobalPopupResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.List;

public class QueryGlobalScenePopup extends BaseRequest<List<GlobalPopupDTO>> {


    @Override
    protected Class<?> getResponseClazz() {
        // Shared with QueryGlobalPopup, which types the same response class as a single
        // GlobalPopupDTO instead of a list.
        return MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class;
    }

    @Override
    protected String getApiName() {
        // Unlike most station requests here, no platform-switch branch.
        return "mtop.milavan.station.poststation.popup.queryScenePopup";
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
