package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.QueueLostData;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of QueueLostData; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQueueStationLostQueueResponse extends BaseOutDo {

    private Result<QueueLostData> data;

    public void setData(Result<QueueLostData> data) {
        this.data = data;
    }

    @Override
    public Result<QueueLostData> getData() {
        return this.data;
    }
}
