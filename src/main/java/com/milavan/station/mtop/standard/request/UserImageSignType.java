/*
 * Declares the signing-type query for BaseRequest: api name, version 1.0, response class, and the
 * ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.UserImageSignTypeDTO;
import com.milavan.station.mtop.business.response.MtopMilavanTpPerformPracticeUserImageSignTypeResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Reads the signing types a receiver can choose for a parcel.
 */
public class UserImageSignType extends BaseRequest<UserImageSignTypeDTO> {

    /**
     * This response class holds its data as a Result of UserImageSignTypeDTO, which matches this
     * class's type parameter.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanTpPerformPracticeUserImageSignTypeResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.userImageSignType";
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
