/*
 * Response holder whose overridden getData returns a Result of CNStationPreCheckInMtopData, the
 * same payload type as both batch pre-check-in responses.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryUserNumForPreCheckInResponse extends BaseOutDo {

    private Result<CNStationPreCheckInMtopData> data;

    @Override
    public Result<CNStationPreCheckInMtopData> getData() {
        return this.data;
    }

    public void setData(Result<CNStationPreCheckInMtopData> data) {
        this.data = data;
    }
}
