/*
 * Holds one call's reply as a Result wrapping a
 * MtopMilavanFastballStaMessageBoxQueryCnResponseDTO, stored by setData and handed out unchanged
 * by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessageBoxQueryCnResponseDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageBoxQueryCnResponse extends BaseOutDo {

    /**
     * No default value is assigned, so getData yields null until setData has run.
     */
    private Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> data;

    public void setData(Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanFastballStaMessageBoxQueryCnResponseDTO> getData() {
        return this.data;
    }
}
