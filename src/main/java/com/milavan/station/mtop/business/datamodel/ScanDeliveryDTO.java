package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (scan delivery), filled from its JSON; unset fields stay null.
 */
public class ScanDeliveryDTO implements IMTOPDataObject {
    public String mailNo;
    public String message;
    public String instanceId;
    public String success;
    public String code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
