/*
 * Holds a reply as a Result wrapping a MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO,
 * set by setData and read back through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageFloatingQueryCnResponse extends BaseOutDo {

    /**
     * Nothing initializes this field, so a reader must allow for a null Result before setData
     * runs.
     */
    private Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> data;

    public void setData(Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> getData() {
        return this.data;
    }
}
