package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (multi package), filled from its JSON; unset fields stay null.
 */
public class MultiPackageDTO implements IMTOPDataObject {
    private String id;
    private String mobile;
    private Boolean needNc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean isNeedNc() {
        return needNc;
    }

    public void setNeedNc(Boolean needNc) {
        this.needNc = needNc;
    }
}
