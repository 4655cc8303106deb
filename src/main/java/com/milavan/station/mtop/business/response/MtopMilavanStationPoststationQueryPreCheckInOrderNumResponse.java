/*
 * Response holder whose payload is a Result of a boxed Integer, returned through overridden
 * getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryPreCheckInOrderNumResponse extends BaseOutDo {

    private Result<Integer> data;

    @Override
    public Result<Integer> getData() {
        return this.data;
    }

    public void setData(Result<Integer> data) {
        this.data = data;
    }
}
