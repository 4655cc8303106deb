/*
 * Wraps a Result of SpayBalanceCheckResultDTO as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCheckExpressBalanceResponse extends BaseOutDo {

    private Result<SpayBalanceCheckResultDTO> data;

    public void setData(Result<SpayBalanceCheckResultDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, so it is
     * null until setData runs.
     */
    @Override
    public Result<SpayBalanceCheckResultDTO> getData() {
        return data;
    }
}
