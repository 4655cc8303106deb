/*
 * Holds a Result wrapping MBNewCommonMailChangeStatusResponseData as its payload; setData replaces
 * the field and getData, overriding BaseOutDo's accessor, returns the same reference to callers,
 * null before setData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailChangeStatusResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationCollectByStationOrderCodeListReponse extends BaseOutDo {
    private Result<MBNewCommonMailChangeStatusResponseData> data;

    public void setData(Result<MBNewCommonMailChangeStatusResponseData> data) {
        this.data = data;
    }

    @Override
    public Result<MBNewCommonMailChangeStatusResponseData> getData() {
        return data;
    }
}
