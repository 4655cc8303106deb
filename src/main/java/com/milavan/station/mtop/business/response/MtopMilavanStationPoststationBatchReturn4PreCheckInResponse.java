/*
 * Stores a Result of Boolean as this BaseOutDo response's payload; nothing is copied or checked,
 * so getData returns exactly the reference passed to setData, null included.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationBatchReturn4PreCheckInResponse extends BaseOutDo {

    /**
     * Result<Boolean>
     **/
    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    /**
     * Result<Boolean>
     **/
    @Override
    public Result<Boolean> getData() {
        return this.data;
    }

}
