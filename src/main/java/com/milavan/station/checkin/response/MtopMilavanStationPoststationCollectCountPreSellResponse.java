/*
 * Typed response for an MTOP call: getData overrides the BaseOutDo accessor to return the stored
 * Result<CommonCountToWaitData>, which is null until setData has been called.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectCountPreSellResponse extends BaseOutDo {
    private Result<CommonCountToWaitData> data;

    @Override
    public Result<CommonCountToWaitData> getData() {
        return data;
    }

    public void setData(Result<CommonCountToWaitData> data) {
        this.data = data;
    }
}
