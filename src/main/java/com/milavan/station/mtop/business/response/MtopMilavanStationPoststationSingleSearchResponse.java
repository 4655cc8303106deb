package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SingleSearchDTO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The parcel found by a single search; getData returns null until setData stores a Result.
 */
public class MtopMilavanStationPoststationSingleSearchResponse extends BaseOutDo {

    private Result<SingleSearchDTO> data;

    public void setData(Result<SingleSearchDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SingleSearchDTO> getData() {
        return this.data;
    }
}
