/*
 * Carries a Result of ExceptionReasonSubmitDTO in a single field; setData replaces it and getData,
 * overriding BaseOutDo's accessor, returns the current reference, or null if unset.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonSubmitDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationExceptionReasonSubmitResponse extends BaseOutDo {
    private Result<ExceptionReasonSubmitDTO> data;

    public void setData(Result<ExceptionReasonSubmitDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ExceptionReasonSubmitDTO> getData() {
        return this.data;
    }
}
