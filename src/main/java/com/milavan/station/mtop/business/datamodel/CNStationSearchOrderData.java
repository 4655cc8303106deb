/*
 * Carries one order record from a station order search: timing strings, carrier name, mail number,
 * receiver name and mobile, order codes, rejection details from two sides, a source code, a
 * remaining message count and a reversal flag. The constructor gives the reject fields and
 * orderSource non-null or marker defaults, while the other strings stay null until set. Every
 * other member is a plain getter or setter.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNStationSearchOrderData implements IMTOPDataObject {
    /**
     * Fixed version id; it only matters if instances go through Java serialization, where changing
     * it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -5649955569527451828L;
    private String arrivedTime;
    private String cpName;
    private String mailNo;
    private String mobile;
    private String recName;
    private String staOrderCode;
    private String orderSeq;
    private String pickupTime;
    private String buyerRejectReason;
    private String buyerRejectTime;

    private String staRejectReason;
    private String staRejectTime;

    /**
     * The constructor sets this to -1, so reading -1 means the setter was never called or was
     * called with -1.
     */
    private int orderSource;

    /**
     * Defaults to 0 when never set, since the constructor leaves it alone.
     */
    private int msgRemainCount;

    private boolean statusReverseSuccess;

    /**
     * Sets the reject reason and time fields to empty strings, so their getters return non-null
     * values until a setter puts null in. arrivedTime, mailNo and the other strings get no default
     * and start as null.
     */
    public CNStationSearchOrderData() {
        orderSource = -1;
        buyerRejectReason = "";

        staRejectReason = "";
        staRejectTime = "";
        buyerRejectTime = "";
        // Repeats the field default of false, so a new instance always starts unreversed.
        statusReverseSuccess = false;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    /**
     * Empty rather than null on a fresh instance because of the constructor.
     */
    public String getBuyerRejectReason() {
        return buyerRejectReason;
    }

    public String getBuyerRejectTime() {
        return buyerRejectTime;
    }

    public String getCpName() {
        return cpName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMsgRemainCount() {
        return msgRemainCount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    /**
     * Returns -1 for a new instance until setOrderSource is called.
     */
    public int getOrderSource() {
        return orderSource;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getRecName() {
        return recName;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public String getStaRejectReason() {
        return staRejectReason;
    }

    public String getStaRejectTime() {
        return staRejectTime;
    }

    public boolean isStatusReverseSuccess() {
        return statusReverseSuccess;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    /**
     * Accepts null, which replaces the empty default set by the constructor.
     */
    public void setBuyerRejectReason(String buyerRejectReason) {
        this.buyerRejectReason = buyerRejectReason;
    }

    public void setBuyerRejectTime(String buyerRejectTime) {
        this.buyerRejectTime = buyerRejectTime;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgRemainCount(int msgRemainCount) {
        this.msgRemainCount = msgRemainCount;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    /**
     * Accepts null as well, which replaces the constructor's empty default.
     */
    public void setStaRejectReason(String staRejectReason) {
        this.staRejectReason = staRejectReason;
    }

    public void setStaRejectTime(String staRejectTime) {
        this.staRejectTime = staRejectTime;
    }

    public void setStatusReverseSuccess(boolean statusReverseSuccess) {
        this.statusReverseSuccess = statusReverseSuccess;
    }
}
