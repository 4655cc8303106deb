/*
 * Stores a Result of MtBCommonCheckInResultData as the payload of a BaseOutDo response, written
 * through setData and read through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectReturnByStationResponse extends BaseOutDo {

    /**
     * Result<MtBCommonCheckInResultData>
     **/
    private Result<MtBCommonCheckInResultData> data;

    public void setData(Result<MtBCommonCheckInResultData> data) {
        this.data = data;
    }

    /**
     * Result<MtBCommonCheckInResultData>
     **/
    @Override
    public Result<MtBCommonCheckInResultData> getData() {
        // Returns the same reference setData received, with nothing copied, and null before any
        // set.
        return this.data;
    }

}
