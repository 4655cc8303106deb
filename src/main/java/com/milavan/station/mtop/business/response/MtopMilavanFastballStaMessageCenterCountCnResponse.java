/*
 * Holds a reply as a Result wrapping a Long, set through setData and read through the overridden
 * getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageCenterCountCnResponse extends BaseOutDo {

    private Result<Long> data;

    public void setData(Result<Long> data) {
        this.data = data;
    }

    @Override
    public Result<Long> getData() {
        return this.data;
    }
}
