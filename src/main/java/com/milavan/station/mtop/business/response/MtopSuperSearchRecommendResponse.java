/*
 * Response wrapper whose payload is a Result carrying a SuperSearchRecommendDTO, stored by setData
 * and returned typed by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SuperSearchRecommendDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopSuperSearchRecommendResponse extends BaseOutDo {
    private Result<SuperSearchRecommendDTO> data;

    @Override
    public Result<SuperSearchRecommendDTO> getData() {
        return data;
    }

    public void setData(Result<SuperSearchRecommendDTO> data) {
        this.data = data;
    }
}
