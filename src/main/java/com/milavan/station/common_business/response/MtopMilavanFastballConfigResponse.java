package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.MtopMilavanFastballConfigDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * This getData override exposes the config as Result<MtopMilavanFastballConfigDTO>. It is null
 * until set.
 */
public class MtopMilavanFastballConfigResponse extends BaseOutDo {
    private Result<MtopMilavanFastballConfigDTO> data;

    public void setData(Result<MtopMilavanFastballConfigDTO> data) {
        this.data = data;
    }

    @Override
    public Result<MtopMilavanFastballConfigDTO> getData() {
        return data;
    }
}
