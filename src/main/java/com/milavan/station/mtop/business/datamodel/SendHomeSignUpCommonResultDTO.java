package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (send home sign up common result), filled from its JSON; unset fields
 * stay null.
 */
public class SendHomeSignUpCommonResultDTO implements IMTOPDataObject {
    private String success;
    public String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
