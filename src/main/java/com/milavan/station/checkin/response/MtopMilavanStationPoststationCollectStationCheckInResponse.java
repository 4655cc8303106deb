/*
 * Envelope for the station check-in call, carrying a Result<MtBCommonCheckInResultData>. Unlike
 * the sibling envelopes, its data field is public, so it can be read directly as well as through
 * getData.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 签收返回
 */
public class MtopMilavanStationPoststationCollectStationCheckInResponse extends BaseOutDo {

    public Result<MtBCommonCheckInResultData> data;

    public void setData(Result<MtBCommonCheckInResultData> data) {
        this.data =  data;
    }
    @Override
    public  Result<MtBCommonCheckInResultData> getData() {
        return this.data;
    }
}
