/*
 * Response holder whose overridden getData returns a Result wrapping a List of MBPSOrderResponse,
 * the same payload type as the pre-check-in order query response.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationOrdersearchResponse extends BaseOutDo {

    private Result<List<MBPSOrderResponse>> data;

    @Override
    public Result<List<MBPSOrderResponse>> getData() {
        return this.data;
    }

    public void setData(Result<List<MBPSOrderResponse>> data) {
        this.data = data;
    }
}
