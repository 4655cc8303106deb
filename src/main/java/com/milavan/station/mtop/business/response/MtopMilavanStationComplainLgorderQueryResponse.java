/*
 * Carries a Result of MBStationComplainLgOrderDTO in one field; the value passed to setData is
 * kept unchanged and returned by the getData override, which yields null beforehand.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainLgorderQueryResponse extends BaseOutDo {
    private Result<MBStationComplainLgOrderDTO> data;

    public void setData(Result<MBStationComplainLgOrderDTO> data) {
        this.data = data;
    }

    @Override
    public Result<MBStationComplainLgOrderDTO> getData() {
        return data;
    }
}
