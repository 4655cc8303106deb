/*
 * Declares the fixed settings of a BaseRequest call: API
 * mtop.milavan.tp.perform.building.parameter at version 1.0, session required and ecode off. Its
 * response class is MtopMilavanStationBuildingFloorParameterResponse and its result type parameter
 * is a List of OptionsItem.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.OptionsItem;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingFloorParameterResponse;

import java.util.List;

public class BuildingFloorParameter extends BaseRequest<List<OptionsItem>> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.building.parameter";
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
        return MtopMilavanStationBuildingFloorParameterResponse.class;
    }
}
