package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A response whose model is a JSON string the caller parses itself; getData returns null until
 * setData stores a Result.
 */
public class MtopMilavanStationStringResponse extends BaseOutDo {

    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
