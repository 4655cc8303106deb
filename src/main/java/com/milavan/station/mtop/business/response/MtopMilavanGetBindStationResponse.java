/*
 * Stores a Result of StaRelationDTO as the response payload; getData overrides the BaseOutDo
 * accessor and returns exactly what setData last assigned, or null.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.StaRelationDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanGetBindStationResponse extends BaseOutDo {
    private Result<StaRelationDTO> data;

    public void setData(Result<StaRelationDTO> data) {
        this.data = data;
    }

    @Override
    public Result<StaRelationDTO> getData() {
        return this.data;
    }
}
