/*
 * Wraps a Result of Boolean as a BaseOutDo response payload, set through setData and returned
 * unchanged by getData, null before that.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCmNetworkPortDetectUploadResponse extends BaseOutDo {

    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return data;
    }

}
