/*
 * Wraps a Result of MtopMilavanFastballStaMessageBoxQueryCnResponseDTO as the payload of a
 * BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MtopMilavanFastballStaMessageBoxQueryCnResponseDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageBoxQueryCnResponse extends BaseOutDo {
    private Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> data;

    public void setData(Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the field unchanged, so it is null until
     * setData has run.
     */
    @Override
    public Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> getData() {
        return data;
    }
}
