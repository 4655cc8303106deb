/*
 * Extends BaseOutDo and narrows getData to a Result of CNStationPreCheckInMtopData; the batch
 * send-back response below uses the same payload type.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationBatchSaveStorageForPreCheckInResponse extends BaseOutDo {

    private Result<CNStationPreCheckInMtopData> data;

    @Override
    public Result<CNStationPreCheckInMtopData> getData() {
        return this.data;
    }

    public void setData(Result<CNStationPreCheckInMtopData> data) {
        this.data = data;
    }
}
