/*
 * Holds a reply as a Result wrapping a CommonCountToWaitData, passed in through setData and handed
 * back by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse extends BaseOutDo {

    /**
     * Unset by default, so it reads as null until setData is called.
     */
    private Result<CommonCountToWaitData> data;

    public void setData(Result<CommonCountToWaitData> data) {
        this.data = data;
    }

    @Override
    public Result<CommonCountToWaitData> getData() {
        return this.data;
    }
}
