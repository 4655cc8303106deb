/*
 * Describes one package in a pickup queue entry by lgCompanyName, mail number, rack number and
 * station order code, plus a pickout flag. It implements Serializable, and QueuePickupSingleData
 * holds a list of these.
 */
package com.milavan.station.mtop.business.datamodel;

import java.io.Serializable;

public class QueryPickupBaseMode implements Serializable {
    private String lgCompanyName;
    private String mailNo;
    private String rackNo;
    private String stationOrderCode;
    /**
     * This flag starts true, unlike a bare boolean field, so an instance stays marked as pickout
     * until setPickout(false) is called.
     */
    private boolean pickout = true;

    public String getLgCompanyName() {
        return this.lgCompanyName;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getRackNo() {
        return this.rackNo;
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public boolean isPickout() {
        return this.pickout;
    }

    public void setLgCompanyName(String lgCompanyName) {
        this.lgCompanyName = lgCompanyName;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setPickout(boolean pickout) {
        this.pickout = pickout;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }
}
