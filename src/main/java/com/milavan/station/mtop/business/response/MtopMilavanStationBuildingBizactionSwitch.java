/*
 * Stores a Result of BuildingBizactionSwitchDTO as its payload; setData assigns it and getData,
 * overriding the BaseOutDo accessor, returns that reference, null until first set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionSwitchDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationBuildingBizactionSwitch extends BaseOutDo {
    private Result<BuildingBizactionSwitchDTO> data;

    public void setData(Result<BuildingBizactionSwitchDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BuildingBizactionSwitchDTO> getData() {
        return data;
    }
}
