/*
 * Response wrapper whose payload is a Result holding a list of BuildingSelectDTO.BeanEstate
 * entries; the overridden getData returns that typed Result exactly as setData stored it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanTpPerformEstateSelectListResponse extends BaseOutDo {

    private Result<List<BuildingSelectDTO.BeanEstate>> data;

    @Override
    public Result<List<BuildingSelectDTO.BeanEstate>> getData() {
        return data;
    }

    public void setData(Result<List<BuildingSelectDTO.BeanEstate>> data) {
        this.data = data;
    }
}
