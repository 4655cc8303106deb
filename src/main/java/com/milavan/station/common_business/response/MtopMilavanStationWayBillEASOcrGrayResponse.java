/*
 * Response type whose data field holds a Result of MtopMilavanStationWayBillEASOcrGrayData. The
 * setter and getter spell that payload type by its fully qualified name. It is the same class the
 * field names simply, since both share this package.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationWayBillEASOcrGrayResponse extends BaseOutDo {

    private Result<MtopMilavanStationWayBillEASOcrGrayData> data;


    public void setData(Result<com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayData> data) {
        this.data = data;
    }

    public Result<com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayData> getData() {
        return this.data;
    }
}
