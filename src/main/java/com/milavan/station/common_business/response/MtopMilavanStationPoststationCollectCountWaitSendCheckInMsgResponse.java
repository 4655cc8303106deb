/*
 * Wraps a Result of CommonCountToWaitData as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse extends BaseOutDo {

    private Result<CommonCountToWaitData> data;

    public void setData(Result<CommonCountToWaitData> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, so it is
     * null until setData has been called.
     */
    @Override
    public Result<CommonCountToWaitData> getData() {
        return data;
    }
}
