/*
 * Response type whose data field holds a Result carrying one MtopMilavanShelfSequenceDTO, set and
 * read through a single setter and getter pair.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MtopMilavanShelfSequenceDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryShelfSequenceResponse extends BaseOutDo {
    private Result<MtopMilavanShelfSequenceDTO> data;

    public void setData(Result<MtopMilavanShelfSequenceDTO> data) {
        this.data = data;
    }

    public Result<MtopMilavanShelfSequenceDTO> getData() {
        return this.data;
    }
}
