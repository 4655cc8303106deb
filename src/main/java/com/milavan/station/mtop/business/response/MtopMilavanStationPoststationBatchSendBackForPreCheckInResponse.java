/*
 * Response holder of the same shape as the batch save class above, with a Result of
 * CNStationPreCheckInMtopData kept in one field and exposed through overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationBatchSendBackForPreCheckInResponse extends BaseOutDo {

    private Result<CNStationPreCheckInMtopData> data;

    @Override
    public Result<CNStationPreCheckInMtopData> getData() {
        return this.data;
    }

    public void setData(Result<CNStationPreCheckInMtopData> data) {
        this.data = data;
    }
}
