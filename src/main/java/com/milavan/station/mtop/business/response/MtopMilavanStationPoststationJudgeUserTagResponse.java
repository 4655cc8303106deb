/*
 * Extends BaseOutDo and narrows getData to a Result wrapping a single StationUserTagResponse, read
 * back exactly as setData stored it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationJudgeUserTagResponse extends BaseOutDo {

    private Result<StationUserTagResponse> data;

    @Override
    public Result<StationUserTagResponse> getData() {
        return this.data;
    }

    public void setData(Result<StationUserTagResponse> data) {
        this.data = data;
    }
}
