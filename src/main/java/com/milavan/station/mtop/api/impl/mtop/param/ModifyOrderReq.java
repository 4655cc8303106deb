/*
 * Carries the fields of an order-modify request: mail number, station order code, serial number,
 * station and user ids, contact name and mobile, carrier company id and name, customer and station
 * reject reasons, two flags and a status. Every field has a plain getter and setter with no
 * checks.
 */
package com.milavan.station.mtop.api.impl.mtop.param;

public class ModifyOrderReq {
    private String contactName;
    /**
     * Reject reasons and the company id are strings here, unlike the long cusRejectReason taken by
     * the other modifyStationOrder overload in IModifyStationOrderAPI.
     */
    private String cusRejectReason;
    private String lcCompanyId;
    private String lcCompanyName;
    private String mailNo;
    private String mobileNo;
    private String serialNo;
    private String staRejectReason;
    private String stationId;
    private String userId;
    /**
     * Both flags default to false until set.
     */
    private boolean movePackageOperate;
    private boolean needSendMessage;
    private String stationOrderCode;
    /**
     * Starts at Integer.MIN_VALUE, not 0, so getStatus returns MIN_VALUE until setStatus is
     * called. Code testing for 0 therefore will not mistake an unset status for 0.
     */
    private int status = Integer.MIN_VALUE;


    public String getContactName() {
        return contactName;
    }

    public String getCusRejectReason() {
        return cusRejectReason;
    }

    public String getLcCompanyId() {
        return lcCompanyId;
    }

    public String getLcCompanyName() {
        return lcCompanyName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getStaRejectReason() {
        return staRejectReason;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMovePackageOperate() {
        return movePackageOperate;
    }

    public boolean isNeedSendMessage() {
        return needSendMessage;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCusRejectReason(String cusRejectReason) {
        this.cusRejectReason = cusRejectReason;
    }

    public void setLcCompanyId(String lcCompanyId) {
        this.lcCompanyId = lcCompanyId;
    }

    public void setLcCompanyName(String lcCompanyName) {
        this.lcCompanyName = lcCompanyName;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMovePackageOperate(boolean movePackageOperate) {
        this.movePackageOperate = movePackageOperate;
    }

    public void setNeedSendMessage(boolean needSendMessage) {
        this.needSendMessage = needSendMessage;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStaRejectReason(String staRejectReason) {
        this.staRejectReason = staRejectReason;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    /**
     * Any int is accepted; passing MIN_VALUE makes the status read exactly as it did before any
     * set.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
