/*
 * A data object for one station order returned by a search. It holds cpName, mailNo, mobile,
 * recName, the order sequence and staOrderCode, arrival and pickup times, reject reasons and times
 * from both sides, and a status-reversal flag. Fields are reached through plain getters and
 * setters. For anything a caller never sets, the field defaults are what comes back.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNStationSearchOrderData implements IMTOPDataObject {

    private static final long serialVersionUID = -5649955569527451828L;
    /**
     * msgRemainCount defaults to 0, which cannot be told apart from a real count of zero.
     */
    private int msgRemainCount;
    private String cpName ;
    private String mailNo ;
    private String mobile ;
    private String orderSeq ;
    private String recName ;
    private String staOrderCode ;
    /**
     * Unlike the reject fields below, arrivedTime and pickupTime start as null.
     */
    private String arrivedTime;
    /**
     * orderSource starts at -1, so an order whose source was never set differs from one explicitly
     * set to 0.
     */
    private int orderSource = -1;
    private String pickupTime;
    /**
     * The four reject fields start as empty strings, not null, so reading one before any setter
     * call gives "". A setter can still store null in them.
     */
    private String buyerRejectReason = "";
    private String staRejectReason = "";
    private String staRejectTime = "";
    private String buyerRejectTime = "";
    /**
     * statusReverseSuccess starts false and changes only through its setter.
     */
    private boolean statusReverseSuccess = false;

    public boolean isStatusReverseSuccess() {
        return statusReverseSuccess;
    }

    public void setStatusReverseSuccess(boolean statusReverseSuccess) {
        this.statusReverseSuccess = statusReverseSuccess;
    }

    public String getBuyerRejectTime() {
        return buyerRejectTime;
    }

    public void setBuyerRejectTime(String buyerRejectTime) {
        this.buyerRejectTime = buyerRejectTime;
    }

    public String getStaRejectTime() {
        return staRejectTime;
    }

    public void setStaRejectTime(String staRejectTime) {
        this.staRejectTime = staRejectTime;
    }

    public String getStaRejectReason() {
        return staRejectReason;
    }

    public void setStaRejectReason(String staRejectReason) {
        this.staRejectReason = staRejectReason;
    }

    public String getBuyerRejectReason() {
        return buyerRejectReason;
    }

    public void setBuyerRejectReason(String buyerRejectReason) {
        this.buyerRejectReason = buyerRejectReason;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getMsgRemainCount() {
        return msgRemainCount;
    }

    public void setMsgRemainCount(int msgRemainCount) {
        this.msgRemainCount = msgRemainCount;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }
}
