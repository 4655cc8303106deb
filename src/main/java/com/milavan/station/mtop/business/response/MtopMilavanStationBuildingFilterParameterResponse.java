/*
 * Holds a Result whose value is a List of BuildingBean; the list reference given to setData is
 * stored as is and returned unchanged by the getData override.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingBean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingFilterParameterResponse extends BaseOutDo {
    private Result<List<BuildingBean>> data;

    public void setData(Result<List<BuildingBean>> data) {
        this.data = data;
    }

    @Override
    public Result<List<BuildingBean>> getData() {
        return this.data;
    }
}
