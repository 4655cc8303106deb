/*
 * Describes the session-bound call that fetches the estate selection list at version 1.0. The
 * payload is declared as a list of BuildingSelectDTO.BeanEstate, a type nested in
 * BuildingSelectDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;
import com.milavan.station.mtop.business.response.MtopMilavanTpPerformEstateSelectListResponse;

import java.util.List;

/**
 * @desc:获取园区选择列表
 */
public class EstateSelectList extends BaseRequest<List<BuildingSelectDTO.BeanEstate> > {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.estate.select.list";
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
     * A Class object cannot carry the List<BuildingSelectDTO.BeanEstate> type argument, because of
     * erasure, so a concrete response class is named here instead.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanTpPerformEstateSelectListResponse.class;
    }
}
