/*
 * Declares the signing-type confirmation for BaseRequest: api name, version 1.0, response class,
 * and the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.BaseMessageDTO;
import com.milavan.station.mtop.business.response.MtopMilavanTpPerformPracticeUserImageSignTypeConfirmResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Confirms the signing type the receiver chose.
 */
public class UserImageSignTypeConfirm extends BaseRequest<BaseMessageDTO> {

    /**
     * The answer is typed as BaseMessageDTO, unlike the signing-type query, which uses
     * UserImageSignTypeDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanTpPerformPracticeUserImageSignTypeConfirmResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.userImageSignTypeConfirm";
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
