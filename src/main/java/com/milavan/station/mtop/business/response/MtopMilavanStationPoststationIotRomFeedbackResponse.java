/*
 * Holds a Result of Boolean as a BaseOutDo response payload; setData stores it and getData returns
 * it, null before any set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationIotRomFeedbackResponse extends BaseOutDo {

    //反馈结果
    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
