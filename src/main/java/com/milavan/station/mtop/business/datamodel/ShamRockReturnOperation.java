package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (sham rock return operation), filled from its JSON; unset fields stay
 * null.
 */
public class ShamRockReturnOperation implements IMTOPDataObject {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
