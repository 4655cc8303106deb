/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.practice.offline.init at version 1.0, session required and ecode off.
 * Its response class is MtopMilavanStationBuildingSelectOfflineInit and its result type parameter
 * is BuildingSelectOfflineInitDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingSelectOfflineInitDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingSelectOfflineInit;

public class BuildingSelectOfflineInit extends BaseRequest<BuildingSelectOfflineInitDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.offline.init";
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
        return MtopMilavanStationBuildingSelectOfflineInit.class;
    }
}
