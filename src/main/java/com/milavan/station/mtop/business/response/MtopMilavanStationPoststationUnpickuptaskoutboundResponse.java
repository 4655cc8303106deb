package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of UnpickupTaskOutBoundDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationUnpickuptaskoutboundResponse extends BaseOutDo {

    private Result<UnpickupTaskOutBoundDTO> data;

    public void setData(Result<UnpickupTaskOutBoundDTO> data) {
        this.data = data;
    }

    @Override
    public Result<UnpickupTaskOutBoundDTO> getData() {
        return this.data;
    }
}
