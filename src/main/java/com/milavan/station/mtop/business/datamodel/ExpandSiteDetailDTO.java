package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (expand site detail), filled from its JSON; unset fields stay null.
 */
public class ExpandSiteDetailDTO implements IMTOPDataObject {
    private String address;
    private String expandSiteOpen;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * "true" when the expanded site is open.
     */
    public String getExpandSiteOpen() {
        return expandSiteOpen;
    }

    public void setExpandSiteOpen(String expandSiteOpen) {
        this.expandSiteOpen = expandSiteOpen;
    }
}
