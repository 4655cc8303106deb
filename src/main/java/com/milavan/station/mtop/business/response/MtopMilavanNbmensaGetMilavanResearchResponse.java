/*
 * Wraps a MilavanResearchDTO in a Result as this response's only field; setData replaces it and
 * the getData override returns that reference to callers typed as BaseOutDo.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MilavanResearchDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNbmensaGetMilavanResearchResponse extends BaseOutDo {
    private Result<MilavanResearchDTO> data;

    public void setData(Result<MilavanResearchDTO> data) {
        this.data = data;
    }

    @Override
    public Result<MilavanResearchDTO> getData() {
        return this.data;
    }
}
