/*
 * Response type whose single data field holds a Result carrying a String, stored and returned as
 * given.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class OCRConfigResponse extends BaseOutDo {
    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    public Result<String> getData() {
        return this.data;
    }
}
