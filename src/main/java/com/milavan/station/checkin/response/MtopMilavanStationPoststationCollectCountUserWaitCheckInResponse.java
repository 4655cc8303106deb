/*
 * Response envelope for the wait-check-in count call. setData stores a
 * Result<CommonCountToWaitData>, and the overriding getData returns it typed, so callers need no
 * cast.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCountUserWaitCheckInResponse extends BaseOutDo {
    private Result<CommonCountToWaitData> data;
    public void setData(Result<CommonCountToWaitData> data) {
        this.data = data;
    }
    @Override
    public Result<CommonCountToWaitData> getData() {
        return this.data;
    }
}
