/*
 * Response type whose payload is a Result<Void>, so its typed value can only be null; getData
 * returns null until setData stores a Result.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class SetSpecialMobileResponse extends BaseOutDo {
    private Result<Void> data;

    @Override
    public Result<Void> getData() {
        return data;
    }

    public void setData(Result<Void> data) {
        this.data = data;
    }
}
