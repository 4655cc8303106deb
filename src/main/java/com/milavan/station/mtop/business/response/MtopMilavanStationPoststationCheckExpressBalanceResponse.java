/*
 * Holds a reply as a Result wrapping a SpayBalanceCheckResultDTO, stored by setData and returned
 * by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCheckExpressBalanceResponse extends BaseOutDo {

    /**
     * Null until setData is called, because getData does not create a default.
     */
    private Result<SpayBalanceCheckResultDTO> data;

    public void setData(Result<SpayBalanceCheckResultDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SpayBalanceCheckResultDTO> getData() {
        return this.data;
    }
}
