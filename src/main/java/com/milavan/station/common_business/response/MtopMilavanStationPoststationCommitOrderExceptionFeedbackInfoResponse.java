/*
 * Wraps a Result of Boolean as a BaseOutDo response payload.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse extends BaseOutDo {

    private Result<Boolean> data;
    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    /**
     * Returns the field as set through setData, or null if setData has never been called.
     */
    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
