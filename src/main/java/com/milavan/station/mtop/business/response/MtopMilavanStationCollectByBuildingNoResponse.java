/*
 * Stores a Result of CollectByBuildingNoDTO as the payload; setData assigns the field and the
 * getData override returns that reference unchanged, giving null when nothing was set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CollectByBuildingNoDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationCollectByBuildingNoResponse extends BaseOutDo {
    private Result<CollectByBuildingNoDTO> data;

    public void setData(Result<CollectByBuildingNoDTO> data) {
        this.data = data;
    }

    @Override
    public Result<CollectByBuildingNoDTO> getData() {
        return data;
    }
}
