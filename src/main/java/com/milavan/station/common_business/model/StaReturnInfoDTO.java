/*
 * Carries one station order code through a getter and setter; the value is null until set.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StaReturnInfoDTO implements IMTOPDataObject {
    private String stationOrderCode;

    public StaReturnInfoDTO() {
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

}
