/*
 * Envelope for the estate info query. getData returns the Result that holds a
 * StationEstateResultDTO with its building and store group lists.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Description: 小区信息结果
 */
public class QueryEstateInfoResponse extends BaseOutDo {
    private Result<StationEstateResultDTO> data;

    public void setData(Result<StationEstateResultDTO> data) {
        this.data = data;
    }

    @Override
    public Result<StationEstateResultDTO> getData() {
        return this.data;
    }
}
