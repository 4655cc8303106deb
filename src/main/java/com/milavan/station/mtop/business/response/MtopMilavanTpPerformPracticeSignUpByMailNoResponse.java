package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SignUpByMailNoDTO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The outcome of signing a parcel up by its mail number; getData returns null until setData stores a Result.
 */
public class MtopMilavanTpPerformPracticeSignUpByMailNoResponse extends BaseOutDo {

    private Result<SignUpByMailNoDTO> data;

    public void setData(Result<SignUpByMailNoDTO> data) {
        this.data = data;
    }

    @Override
    public Result<SignUpByMailNoDTO> getData() {
        return this.data;
    }
}
