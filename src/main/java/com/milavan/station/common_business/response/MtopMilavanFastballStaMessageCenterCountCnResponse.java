/*
 * Wraps a Result of Long as the payload of a BaseOutDo response; getData returns null until
 * setData is called.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageCenterCountCnResponse extends BaseOutDo {
    private Result<Long> data;

    public void setData(Result<Long> data) {
        this.data = data;
    }

    @Override
    public Result<Long> getData() {
        return data;
    }
}
