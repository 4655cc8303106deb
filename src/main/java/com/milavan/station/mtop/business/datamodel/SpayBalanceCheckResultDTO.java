package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (spay balance check result), filled from its JSON; unset fields stay
 * null.
 */
public class SpayBalanceCheckResultDTO implements IMTOPDataObject {
    private String summary;
    private String type;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
