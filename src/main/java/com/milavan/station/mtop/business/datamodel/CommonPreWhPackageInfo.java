package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (common pre wh package info), filled from its JSON; unset fields stay
 * null.
 */
public class CommonPreWhPackageInfo implements IMTOPDataObject {
    private String staOrderCode;

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }
}
