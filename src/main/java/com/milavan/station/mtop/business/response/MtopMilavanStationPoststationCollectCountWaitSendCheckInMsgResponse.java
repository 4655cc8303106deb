/*
 * Holds a reply as a Result wrapping a CommonCountToWaitData; getData returns exactly the object
 * last given to setData, or null if none was given.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCountWaitSendCheckInMsgResponse extends BaseOutDo {

    private Result<CommonCountToWaitData> data;

    public void setData(Result<CommonCountToWaitData> data) {
        this.data = data;
    }

    @Override
    public Result<CommonCountToWaitData> getData() {
        return this.data;
    }
}
