package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (multi pacage receiver), filled from its JSON; unset fields stay null.
 */
public class MultiPacageReceiver implements IMTOPDataObject {
    private String mobile;
    private String name;
    /**
     * True when the receiver has more than one parcel in the station.
     */
    private boolean multiPack;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMultiPack() {
        return multiPack;
    }

    public void setMultiPack(boolean multiPack) {
        this.multiPack = multiPack;
    }
}
