/*
 * Response wrapper whose payload is a Result carrying an OSSSTSPolicyModel, returned by the
 * overridden getData exactly as setData stored it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGetOssAuthResponse extends BaseOutDo {

    private Result<OSSSTSPolicyModel> data;

    @Override
    public Result<OSSSTSPolicyModel> getData() {
        return data;
    }

    public void setData(Result<OSSSTSPolicyModel> data) {
        this.data = data;
    }
}
