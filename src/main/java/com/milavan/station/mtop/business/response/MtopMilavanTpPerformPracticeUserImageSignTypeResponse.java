package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.UserImageSignTypeDTO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The signing types a receiver can choose for a parcel; getData returns null until setData stores a Result.
 */
public class MtopMilavanTpPerformPracticeUserImageSignTypeResponse extends BaseOutDo {

    private Result<UserImageSignTypeDTO> data;

    public void setData(Result<UserImageSignTypeDTO> data) {
        this.data = data;
    }

    @Override
    public Result<UserImageSignTypeDTO> getData() {
        return this.data;
    }
}
