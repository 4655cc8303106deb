/*
 * Pairs a mail number with a station order code for one signable order, each behind a getter and
 * setter.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderSignInfoDTO implements IMTOPDataObject {
    /**
     * Both strings start null, and nothing here requires either one to be set.
     */
    private String mailNo;
    private String stationOrderCode;

    public OrderSignInfoDTO() {
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

}
