/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.building.select.list at version 1.0, session required and ecode off. Its
 * response class is MtopMilavanStationBuildingSelectList and its result type parameter is a List
 * of BuildingSelectDTO.BeanBuilding.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingSelectList;

import java.util.List;

public class BuildingSelectList extends BaseRequest<List<BuildingSelectDTO.BeanBuilding>> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.building.select.list";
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
        return MtopMilavanStationBuildingSelectList.class;
    }
}
