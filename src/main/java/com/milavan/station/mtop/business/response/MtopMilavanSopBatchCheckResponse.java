/*
 * Stores a Result wrapping a SopBatchCheckDTO; setData assigns the field and getData, which
 * overrides the BaseOutDo accessor, hands back the same reference.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SopBatchCheckDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanSopBatchCheckResponse extends BaseOutDo {
    private Result<SopBatchCheckDTO> data;

    public void setData(Result<SopBatchCheckDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SopBatchCheckDTO> getData() {
        return data;
    }
}
