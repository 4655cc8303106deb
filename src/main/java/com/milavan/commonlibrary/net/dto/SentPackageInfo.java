/*
 * A mutable serializable bean with no logic. Every field has a plain getter and setter, and
 * nothing is checked or derived, so callers must fill in the order before using it.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

/**
 * One send order as the user filled it in: station, sender, receiver and goods.
 */
public class SentPackageInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets a stream written before fields were added still deserialize,
     * with the new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an order whose station was never set reads as 0 rather than null.
     */
    private long stationId;
    /**
     * The String fields stay null until set.
     */
    private String senderName;
    private String senderMobile;
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    /**
     * Held as text, not as a number like stationId.
     */
    private String receiverAreaId;
    private String goodsName;
    private String orderSource;

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverAreaId() {
        return receiverAreaId;
    }

    public void setReceiverAreaId(String receiverAreaId) {
        this.receiverAreaId = receiverAreaId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }
}
