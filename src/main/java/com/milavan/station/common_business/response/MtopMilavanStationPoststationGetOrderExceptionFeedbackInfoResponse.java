/*
 * Wraps a Result of MBPostFeedBackInfoMtop as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse extends BaseOutDo {

    private Result<MBPostFeedBackInfoMtop> data;

    public void setData(Result<MBPostFeedBackInfoMtop> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, so it is
     * null until setData has been called.
     */
    @Override
    public Result<MBPostFeedBackInfoMtop> getData() {
        return data;
    }
}
