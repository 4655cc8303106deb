package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the station check-out request; its data is a Result of
 * MtBCommonCheckOutResultData, null until setData stores one.
 */
public class MtopMilavanStationPoststationCollectStationCheckOutResponse extends BaseOutDo {

    private Result<MtBCommonCheckOutResultData> data;

    public void setData(Result<MtBCommonCheckOutResultData> data) {
        this.data = data;
    }

    @Override
    public Result<MtBCommonCheckOutResultData> getData() {
        return this.data;
    }
}
