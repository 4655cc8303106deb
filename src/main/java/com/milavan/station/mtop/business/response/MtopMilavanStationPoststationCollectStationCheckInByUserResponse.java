/*
 * Holds a Result of Boolean as a BaseOutDo response payload, stored by setData and returned
 * unchanged by getData, null before any set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectStationCheckInByUserResponse extends BaseOutDo {

    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
