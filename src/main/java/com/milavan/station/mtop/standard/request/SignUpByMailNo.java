package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.SignUpByMailNoDTO;
import com.milavan.station.mtop.business.response.MtopMilavanTpPerformPracticeSignUpByMailNoResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Signs a parcel up (hands it out) by its mail number, with the signing type and photos given.
 */
public class SignUpByMailNo extends BaseRequest<SignUpByMailNoDTO> {

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanTpPerformPracticeSignUpByMailNoResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.signUpByMailNo";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
