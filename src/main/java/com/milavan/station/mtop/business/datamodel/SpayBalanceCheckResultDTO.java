package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (spay balance check result), filled from its JSON; unset fields stay
 * null.
 */
public class SpayBalanceCheckResultDTO implements IMTOPDataObject {
    private String summary;
    private int type;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
