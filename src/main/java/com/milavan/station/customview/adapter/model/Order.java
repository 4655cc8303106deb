/*
 * Holds one order's fields for display, copied at construction from either a LogisticOrderData or
 * a CNStationSearchOrderData. Both constructors go through the setters, so setMsgRemainCount also
 * derives reSendMessageStatus from the remaining count. Callers can later overwrite that status
 * with setReSendMessageStatus, and the last of the two setters to run decides the value.
 */
package com.milavan.station.customview.adapter.model;

import android.support.annotation.NonNull;

import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

public class Order {

    private String arrivedTime;
    private String authCode;
    private String staOrderCode;
    private String companyName;
    private String mailNo;
    private String mobile;
    private String recName;
    private String orderSeq;
    /**
     * Remaining message count; whether it is above zero decides the initial reSendMessageStatus.
     */
    private int msgRemainCount;
    /**
     * Holds one of the RE_SEND_MESSAGE_STATUS_ codes, set implicitly by setMsgRemainCount and
     * explicitly by setReSendMessageStatus.
     */
    private int reSendMessageStatus;
    private int orderSource;




    /**
     * The three status codes are 1000 to 1002; setMsgRemainCount only ever picks WAITING or SENT,
     * so SENDING reaches an order only through setReSendMessageStatus.
     */
    public static final int RE_SEND_MESSAGE_STATUS_SENDING = 1000;

    public static final int RE_SEND_MESSAGE_STATUS_SENT = 1001;

    public static final int RE_SEND_MESSAGE_STATUS_WAITING = 1002;

    public Order(@NonNull LogisticOrderData orderData){
        this.setArrivedTime(orderData.arrivedTime);
        this.setMailNo(orderData.mailNo);
        this.setMobile(orderData.mobile);
        this.setRecName(orderData.recName);
        this.setOrderSeq(orderData.orderSeq);
        this.setMsgRemainCount(orderData.msgRemainCount);
        this.setCompanyName(orderData.companyName);
        this.setAuthCode(orderData.authCode);
        this.setStaOrderCode(orderData.staOrderCode);
        this.setOrderSource(orderData.orderSource);
    }



    /**
     * Maps the search result's cpName to companyName; authCode is not copied, so it stays null for
     * orders built this way.
     */
    public Order(@NonNull CNStationSearchOrderData orderData) {

        this.setArrivedTime(orderData.getArrivedTime());
        this.setMailNo(orderData.getMailNo());
        this.setMobile(orderData.getMobile());
        this.setRecName(orderData.getRecName());
        this.setOrderSeq(orderData.getOrderSeq());
        this.setMsgRemainCount(orderData.getMsgRemainCount());
        this.setCompanyName(orderData.getCpName());
        this.setStaOrderCode(orderData.getStaOrderCode());
        this.setOrderSource(orderData.getOrderSource());
    }


    public String getArrivedTime() {
        return arrivedTime;
    }

    public String getAuthCode() {
        return authCode;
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

    public int getMsgRemainCount() {
        return msgRemainCount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public int getReSendMessageStatus() {
        return reSendMessageStatus;
    }

    public String getRecName() {
        return recName;
    }

    public String getStaOrderCode() {
        return staOrderCode;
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
     * Setting the count also resets the status: a count of 3 gives WAITING (1002), while 0 or a
     * negative count gives SENT (1001), discarding any status set earlier through
     * setReSendMessageStatus.
     */
    public void setMsgRemainCount(int msgRemainCount) {
        this.msgRemainCount = msgRemainCount;
        if (msgRemainCount > 0) {
            this.reSendMessageStatus = RE_SEND_MESSAGE_STATUS_WAITING;
        }else {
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
     * Overrides the status derived in setMsgRemainCount until that setter is called again.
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
