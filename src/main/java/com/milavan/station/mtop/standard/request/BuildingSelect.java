/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.estate.sign.building.select at version 1.0, session required and ecode
 * off. Its response class is MtopMilavanStationBuildingSelect and its result type parameter is
 * BuildingSelectDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingSelect;

public class BuildingSelect extends BaseRequest<BuildingSelectDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.estate.sign.building.select";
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
        return MtopMilavanStationBuildingSelect.class;
    }
}
