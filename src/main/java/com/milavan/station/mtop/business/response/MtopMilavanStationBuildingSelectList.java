/*
 * Holds a Result whose value is a List of the nested BuildingSelectDTO.BeanBuilding type; setData
 * keeps the reference and the getData override returns it, null before any setData call.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingSelectList extends BaseOutDo {
    private Result<List<BuildingSelectDTO.BeanBuilding>> data;

    public void setData(Result<List<BuildingSelectDTO.BeanBuilding>> data) {
        this.data = data;
    }

    @Override
    public Result<List<BuildingSelectDTO.BeanBuilding>> getData() {
        return this.data;
    }
}
