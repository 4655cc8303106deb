/*
 * Carries a Result holding a list of ShamRockReturnOperation as this BaseOutDo response's payload,
 * stored by setData and returned by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ShamRockReturnOperation;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectGetReturnOperationResponse extends BaseOutDo {

    private Result<List<ShamRockReturnOperation>> data;

    public void setData(Result<List<ShamRockReturnOperation>> data) {
        this.data = data;
    }

    /**
     * The override gives callers the typed Result directly; it is null until setData runs.
     */
    @Override
    public Result<List<ShamRockReturnOperation>> getData() {
        return this.data;
    }
}
