/*
 * Response wrapper whose payload is a Result carrying a BuildingBizactionCollectValidateDTO; the
 * overridden getData returns that typed Result so callers read the model without a cast.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanTpPerformBuildingBizactionCollectValidateResponse extends BaseOutDo {

    private Result<BuildingBizactionCollectValidateDTO> data;

    @Override
    public Result<BuildingBizactionCollectValidateDTO> getData() {
        return data;
    }

    public void setData(Result<BuildingBizactionCollectValidateDTO> data) {
        this.data = data;
    }
}
