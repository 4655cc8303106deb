/*
 * An MTOP data object for one collected locker order. It holds carrier ids and names, the mail
 * number, receiver name, mobile and address, and the station id and station order code. All
 * thirteen fields are Strings, including numeric-looking ones such as stationId, so callers must
 * treat them as text. LockerQueryOrderDTO holds a list of these.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CupboardCollectGoodsOrderDTO implements IMTOPDataObject {
    private String companyId;
    private String companyName;
    private String expressId;
    private String expressName;
    private String mailNo;
    /**
     * mobile and fullMobile are set separately, and nothing here derives one from the other or
     * keeps them consistent.
     */
    private String mobile;
    private String fullMobile;
    private String recName;
    /**
     * A String here, while CommonCupboardDispatchData keeps the station id as a primitive long.
     * Moving a value between the two needs an explicit conversion.
     */
    private String stationId;
    /**
     * A String rather than a boolean, so any flag check must compare text; it is null until set.
     */
    private String supportAppPickup;
    private String staOrderCode;
    private String lpCode;
    private String receiverAddress;

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRecName() {
        return recName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getSupportAppPickup() {
        return supportAppPickup;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setSupportAppPickup(String supportAppPickup) {
        this.supportAppPickup = supportAppPickup;
    }

    public void setStaOrderCode(String staOrderCode){
        this.staOrderCode = staOrderCode;
    }

    public String getStaOrderCode(){
        return staOrderCode;
    }

    public String getFullMobile() {
        return fullMobile;
    }

    public void setFullMobile(String fullMobile) {
        this.fullMobile = fullMobile;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }
}
