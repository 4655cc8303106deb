package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of QueuePickupModel; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQueueStationCallNextResponse extends BaseOutDo {

    private Result<QueuePickupModel> data;

    public void setData(Result<QueuePickupModel> data) {
        this.data = data;
    }

    @Override
    public Result<QueuePickupModel> getData() {
        return this.data;
    }
}
