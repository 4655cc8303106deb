package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of Boolean; getData returns null until setData stores one.
 */
public class MtopMilavanStationSmartVoiceCallUserResponse extends BaseOutDo {

    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
