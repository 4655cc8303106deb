/*
 * Holds a Result of String as the payload of a BaseOutDo response; getData returns null until
 * setData is called.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainOsssignGetResponse extends BaseOutDo {
    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return data;
    }
}
