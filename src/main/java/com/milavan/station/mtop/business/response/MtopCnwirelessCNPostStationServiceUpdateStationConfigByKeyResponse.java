/*
 * Typed response for updating a station config value by key. getData returns a Result holding a
 * Boolean, and it is null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse extends BaseOutDo {
    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return data;
    }
}
