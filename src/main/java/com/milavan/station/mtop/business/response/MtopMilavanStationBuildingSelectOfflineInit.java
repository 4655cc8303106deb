/*
 * Carries a Result of BuildingSelectOfflineInitDTO in one field; setData assigns it and getData,
 * which overrides the BaseOutDo accessor, returns exactly that reference, null until setData runs.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingSelectOfflineInitDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingSelectOfflineInit extends BaseOutDo {
    private Result<BuildingSelectOfflineInitDTO> data;

    public void setData(Result<BuildingSelectOfflineInitDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BuildingSelectOfflineInitDTO> getData() {
        return data;
    }
}
