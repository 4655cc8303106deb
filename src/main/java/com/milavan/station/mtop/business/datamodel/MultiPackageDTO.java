package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MultiPackageDTO implements IMTOPDataObject {
    private Object id;
    private Object mobile;
    private Boolean needNc;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Boolean isNeedNc() {
        return needNc;
    }

    public void setNeedNc(Boolean needNc) {
        this.needNc = needNc;
    }
}
