/*
 * Typed response for the waybill OCR call. getData returns a Result holding
 * MtopMilavanStationWayBillAesOcrData, and it stays null until setData stores one.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationWayBillAesOcrResponse extends BaseOutDo {
    private Result<MtopMilavanStationWayBillAesOcrData> data;

    public void setData(Result<MtopMilavanStationWayBillAesOcrData> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanStationWayBillAesOcrData> getData() {
        return data;
    }
}
