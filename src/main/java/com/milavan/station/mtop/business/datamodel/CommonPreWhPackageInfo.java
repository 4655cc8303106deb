package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonPreWhPackageInfo implements IMTOPDataObject {
    private String staOrderCode;

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }
}
