/*
 * Keeps a Result of Boolean as the payload of a BaseOutDo response; getData returns what setData
 * stored, or null if unset.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationMarkreadmessageResponse extends BaseOutDo {

    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
