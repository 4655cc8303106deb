/*
 * Stores a Result of Boolean as a BaseOutDo response payload, passed in through setData and
 * returned unchanged by getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCreateExpressConsultResponse extends BaseOutDo {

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
        // The value is null if setData was never called.
        return this.data;
    }

}
