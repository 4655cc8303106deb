/*
 * Stores a Result of BuildingSelectDTO as its only state; setData replaces it and getData,
 * overriding the base accessor, returns it, or null if unset.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingSelect extends BaseOutDo {
    private Result<BuildingSelectDTO> data;

    public void setData(Result<BuildingSelectDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BuildingSelectDTO> getData() {
        return data;
    }
}
