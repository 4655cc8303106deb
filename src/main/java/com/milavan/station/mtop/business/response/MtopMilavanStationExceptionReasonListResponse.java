/*
 * Stores a Result whose value is a List of ExceptionReasonListDTO; setData keeps the reference
 * without copying it and the getData override returns it, so both sides share the list.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonListDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationExceptionReasonListResponse extends BaseOutDo {
    private Result<List<ExceptionReasonListDTO>> data;

    public void setData(Result<List<ExceptionReasonListDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<ExceptionReasonListDTO>> getData() {
        return this.data;
    }
}
