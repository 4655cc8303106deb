/*
 * Holds a String Result as the response payload; setData assigns the field and getData returns it,
 * null until it is set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuildGroupAddResponse extends BaseOutDo {
    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return data;
    }
}
