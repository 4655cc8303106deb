/*
 * Mutable parameter object describing a change to one station order. It carries identifiers for
 * the station, user and order, the mail number, lcCompanyId and lcCompanyName, a serial number,
 * mobile number and contact name, two boolean flags, a status, and the separate staRejectReason
 * and cusRejectReason strings. Each field is read and written through plain getters and setters
 * with no validation, so any field may be left null or unset when the object is sent.
 */
package com.milavan.station.api.impl.mtop.param;

public class ModifyOrderReq {
    /**
     * Every String field here starts as null until its setter is called.
     */
    private String stationId;

    private String userId;

    private String stationOrderCode;

    private String mailNo;

    private String lcCompanyId;

    private String lcCompanyName;

    private String serialNo;

    private String mobileNo;

    private String contactName;

    /**
     * Both flags default to false when their setters are never called.
     */
    private boolean movePackageOperate;

    private boolean needSendMessage;

    /**
     * Starts at Integer.MIN_VALUE rather than 0, so a fresh object reports that value from
     * getStatus until setStatus is called.
     */
    private int status = Integer.MIN_VALUE;


    private String staRejectReason;


    private String cusRejectReason;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getLcCompanyId() {
        return lcCompanyId;
    }

    public void setLcCompanyId(String lcCompanyId) {
        this.lcCompanyId = lcCompanyId;
    }

    public String getLcCompanyName() {
        return lcCompanyName;
    }

    public void setLcCompanyName(String lcCompanyName) {
        this.lcCompanyName = lcCompanyName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public boolean isMovePackageOperate() {
        return movePackageOperate;
    }

    public void setMovePackageOperate(boolean movePackageOperate) {
        this.movePackageOperate = movePackageOperate;
    }

    public boolean isNeedSendMessage() {
        return needSendMessage;
    }

    public void setNeedSendMessage(boolean needSendMessage) {
        this.needSendMessage = needSendMessage;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int with no check; passing Integer.MIN_VALUE makes the field indistinguishable
     * from its initial value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStaRejectReason() {
        return staRejectReason;
    }

    public void setStaRejectReason(String staRejectReason) {
        this.staRejectReason = staRejectReason;
    }

    public String getCusRejectReason() {
        return cusRejectReason;
    }

    public void setCusRejectReason(String cusRejectReason) {
        this.cusRejectReason = cusRejectReason;
    }
}
