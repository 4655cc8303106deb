/*
 * Declares the fixed settings of a BaseRequest call: API mtop.milavan.tp.perform.filter.parameter
 * at version 1.0, session required and ecode off. Its response class is
 * MtopMilavanStationBuildingFilterParameterResponse and its result type parameter is a List of
 * BuildingBean.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingBean;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingFilterParameterResponse;

import java.util.List;

public class BuildingFilterParameter extends BaseRequest<List<BuildingBean>> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.filter.parameter";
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
        return MtopMilavanStationBuildingFilterParameterResponse.class;
    }
}
