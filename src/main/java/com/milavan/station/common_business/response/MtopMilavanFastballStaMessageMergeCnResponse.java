/*
 * Wraps a Result of MtopMilavanFastballStaMessageBoxMergeResponseDTO as the payload of a BaseOutDo
 * response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MtopMilavanFastballStaMessageBoxMergeResponseDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageMergeCnResponse extends BaseOutDo {
    private Result<MtopMilavanFastballStaMessageBoxMergeResponseDTO> data;

    public void setData(Result<MtopMilavanFastballStaMessageBoxMergeResponseDTO> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference unchanged, null
     * until setData runs.
     */
    @Override
    public Result<MtopMilavanFastballStaMessageBoxMergeResponseDTO> getData() {
        return data;
    }
}
