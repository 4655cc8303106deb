/*
 * Builds a display order from either of two query results and tracks its message-resend state.
 * Both constructors copy fields through the setters. Because setMsgRemainCount derives
 * reSendMessageStatus from the remaining count, construction sets the status as a side effect.
 * setReSendMessageStatus can later override it until setMsgRemainCount runs again.
 */
package com.milavan.station.common_business.model;

import androidx.annotation.NonNull;

public class Order {
    /**
     * Nothing in this class assigns SENDING; the field takes that value only through
     * setReSendMessageStatus.
     */
    public static final int RE_SEND_MESSAGE_STATUS_SENDING = 1000;
    public static final int RE_SEND_MESSAGE_STATUS_SENT = 1001;
    public static final int RE_SEND_MESSAGE_STATUS_WAITING = 1002;

    private String arrivedTime;
    private String authCode;
    private String companyName;
    private String mailNo;
    private String mobile;
    private int msgRemainCount;
    private String orderSeq;
    private int orderSource;
    private int reSendMessageStatus;
    private String recName;
    private String staOrderCode;

    public Order(@NonNull LogisticOrderData orderData) {
        setArrivedTime(orderData.arrivedTime);
        setMailNo(orderData.mailNo);
        setMobile(orderData.mobile);
        setRecName(orderData.recName);
        setOrderSeq(orderData.orderSeq);
        // Must go through the setter rather than a field write so that reSendMessageStatus gets
        // set; otherwise the status would stay at the int default 0, which matches no status
        // constant.
        setMsgRemainCount(orderData.msgRemainCount);
        setCompanyName(orderData.companyName);
        setAuthCode(orderData.authCode);
        setStaOrderCode(orderData.staOrderCode);
        setOrderSource(orderData.orderSource);
    }

    /**
     * Reads through getters and maps getCpName to companyName. No auth code is copied, so
     * getAuthCode returns null for orders built here.
     */
    public Order(@NonNull CNStationSearchOrderData orderData) {
        setArrivedTime(orderData.getArrivedTime());
        setMailNo(orderData.getMailNo());
        setMobile(orderData.getMobile());
        setRecName(orderData.getRecName());
        setOrderSeq(orderData.getOrderSeq());
        setMsgRemainCount(orderData.getMsgRemainCount());
        setCompanyName(orderData.getCpName());
        setStaOrderCode(orderData.getStaOrderCode());
        setOrderSource(orderData.getOrderSource());
    }

    public String getArrivedTime() {
        return this.arrivedTime;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getMsgRemainCount() {
        return this.msgRemainCount;
    }

    public String getOrderSeq() {
        return this.orderSeq;
    }

    public int getOrderSource() {
        return this.orderSource;
    }

    public int getReSendMessageStatus() {
        return this.reSendMessageStatus;
    }

    public String getRecName() {
        return this.recName;
    }

    public String getStaOrderCode() {
        return this.staOrderCode;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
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

    /**
     * Example: a count of 3 gives WAITING (1002), while a count of 0 or any negative value gives
     * SENT (1001).
     */
    public void setMsgRemainCount(int msgRemainCount) {
        this.msgRemainCount = msgRemainCount;
        if (msgRemainCount > 0) {
            this.reSendMessageStatus = RE_SEND_MESSAGE_STATUS_WAITING;
        } else {
            this.reSendMessageStatus = RE_SEND_MESSAGE_STATUS_SENT;
        }

    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Overwrites the derived status directly; a later setMsgRemainCount call replaces it again.
     */
    public void setReSendMessageStatus(int reSendMessageStatus) {
        this.reSendMessageStatus = reSendMessageStatus;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }
}
