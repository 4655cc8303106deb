/*
 * Response wrapper for the pre-plan popup call; data holds a Result carrying a CnPrePlanPopupData
 * payload.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPrePlanPopupResponse extends BaseOutDo {

    /**
     * Null until setData is called.
     */
    private Result<CnPrePlanPopupData> data;
    public Result<CnPrePlanPopupData> getData() {
        return this.data;
    }
    public void setData(Result<CnPrePlanPopupData> data) {
        this.data = data;
    }
}
