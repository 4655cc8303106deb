/*
 * Describes the session-bound call that fetches upload authorization as an OSSSTSPolicyModel from
 * the collect getOssAuth endpoint at version 1.0, without asking for ecode. All overrides return
 * constants, so the call needs no setup in this class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;
import com.milavan.station.mtop.business.response.MtopGetOssAuthResponse;

public class GetOssAuth extends BaseRequest<OSSSTSPolicyModel> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.getOssAuth";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopGetOssAuthResponse.class;
    }

}
