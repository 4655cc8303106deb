/*
 * Generic response type whose data field holds a Result of whatever payload type the caller
 * supplies as Data. The bound on Object is the same as no bound.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class NormalResponse<Data extends Object> extends BaseOutDo {
    private Result<Data> data;

    public void setData(Result<Data> data) {
        this.data = data;
    }

    public Result<Data> getData() {
        return this.data;
    }
}
