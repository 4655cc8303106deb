/*
 * Response data object whose payload is a Result of Long; getData overrides the BaseOutDo accessor
 * and returns whatever setData last stored.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainActionAddResponse extends BaseOutDo  {
    private Result<Long> data;

    @Override
    public Result<Long> getData() {
        return this.data;
    }

    public void setData(Result<Long> data) {
        this.data = data;
    }

}
