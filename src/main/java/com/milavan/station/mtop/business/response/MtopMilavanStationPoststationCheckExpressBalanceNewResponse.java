/*
 * Holds a reply as a Result wrapping a plain String, unlike the balance-check response beside it,
 * whose Result carries a SpayBalanceCheckResultDTO.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCheckExpressBalanceNewResponse extends BaseOutDo {

    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
