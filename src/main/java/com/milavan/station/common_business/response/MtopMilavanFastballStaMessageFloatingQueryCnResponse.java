/*
 * Wraps a Result of MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO as the payload of a
 * BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageFloatingQueryCnResponse extends BaseOutDo {
    private Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> data;

    public void setData(Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and hands back the stored reference as is, which
     * stays null until setData runs.
     */
    @Override
    public Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> getData() {
        return data;
    }
}
