/*
 * Response holder whose only state is a Result wrapping an Integer, read through the overridden
 * getData and written through setData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainWaitingCountResponse extends BaseOutDo{
    private Result<Integer> data;
    @Override
    public Result<Integer> getData() {
        return data;
    }
    public void setData(Result<Integer> data) {
        this.data = data;
    }
}
