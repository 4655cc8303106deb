/*
 * Holds a Boolean inside a Result; setData stores it and getData, overriding BaseOutDo's accessor,
 * returns the same reference or null.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationCheckSignUpWhiteStationResponse extends BaseOutDo {
    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return data;
    }
}
