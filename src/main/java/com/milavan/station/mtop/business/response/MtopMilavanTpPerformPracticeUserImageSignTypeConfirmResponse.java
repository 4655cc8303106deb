package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.BaseMessageDTO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to confirming a receiver's signing type; getData returns null until setData stores a Result.
 */
public class MtopMilavanTpPerformPracticeUserImageSignTypeConfirmResponse extends BaseOutDo {

    private Result<BaseMessageDTO> data;

    public void setData(Result<BaseMessageDTO> data) {
        this.data = data;
    }

    @Override
    public Result<BaseMessageDTO> getData() {
        return this.data;
    }
}
