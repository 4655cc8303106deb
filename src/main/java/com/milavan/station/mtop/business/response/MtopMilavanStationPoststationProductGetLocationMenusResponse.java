package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of String; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationProductGetLocationMenusResponse extends BaseOutDo {

    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
