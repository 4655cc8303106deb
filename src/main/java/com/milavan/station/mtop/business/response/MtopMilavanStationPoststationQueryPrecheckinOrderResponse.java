/*
 * Extends BaseOutDo and narrows getData to a Result wrapping a List of MBPSOrderResponse, matching
 * the order search response class.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationQueryPrecheckinOrderResponse extends BaseOutDo {

    private Result<List<MBPSOrderResponse>> data;

    @Override
    public Result<List<MBPSOrderResponse>> getData() {
        return this.data;
    }

    public void setData(Result<List<MBPSOrderResponse>> data) {
        this.data = data;
    }
}
