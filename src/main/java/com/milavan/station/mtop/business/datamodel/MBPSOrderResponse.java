/*
 * Flat holder for one order: receiver mobile, company name, mail number, pick-up code and two time
 * values, all strings; every getter returns its stored field and every setter replaces it, with no
 * parsing or checks.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbpsorder response), filled from its JSON; unset fields stay null.
 */
public class MBPSOrderResponse implements IMTOPDataObject {
    private String receiveMobile;
    private String companyName;
    private String mailNo;
    /**
     * pickUpCode is public, unlike its sibling fields, so it can be read or written directly as
     * well as through getPickUpCode and setPickUpCode; both routes touch the same field.
     */
    public String pickUpCode;
    /**
     * gmtArrived and gmtCreate are kept as raw strings, so any date comparison or formatting has
     * to parse them first and cope with null.
     */
    private String gmtArrived;
    private String gmtCreate;

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public String getGmtArrived() {
        return gmtArrived;
    }

    public void setGmtArrived(String gmtArrived) {
        this.gmtArrived = gmtArrived;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
