/*
 * Typed response for the OCR gray-config call. getData returns a Result holding
 * MtopMilavanStationWayBillAesOcrGrayData, and it stays null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationWayBillAesOcrGrayResponse extends BaseOutDo {
    private Result<MtopMilavanStationWayBillAesOcrGrayData> data;

    public void setData(Result<MtopMilavanStationWayBillAesOcrGrayData> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanStationWayBillAesOcrGrayData> getData() {
        return data;
    }
}
