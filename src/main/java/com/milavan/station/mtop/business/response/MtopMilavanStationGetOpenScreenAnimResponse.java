/*
 * Wraps a GetOpenScreenAnimDTO in a Result held as the payload; setData assigns it and the getData
 * override returns the same reference, null before any setData call.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.GetOpenScreenAnimDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationGetOpenScreenAnimResponse extends BaseOutDo {
    private Result<GetOpenScreenAnimDTO> data;

    public void setData(Result<GetOpenScreenAnimDTO> data) {
        this.data = data;
    }

    @Override
    public Result<GetOpenScreenAnimDTO> getData() {
        return this.data;
    }
}
