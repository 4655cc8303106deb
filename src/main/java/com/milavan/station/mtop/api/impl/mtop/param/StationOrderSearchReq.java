/*
 * Search criteria held in wrapper types, so null marks an unset criterion instead of 0. Of the
 * sixteen fields, only stationId, mobile, orderType, pageIndex, pageSize, sortField and status
 * have setters here. The other nine have getters only, so this class's own code never assigns
 * them.
 */
package com.milavan.station.mtop.api.impl.mtop.param;

/**
 * Search criteria of a station order search; unset criteria stay null and are not sent.
 */
public class StationOrderSearchReq {
    /**
     * A Long, so an unset station is null rather than 0.
     */
    private Long stationId;
    private String stationOrderCode;
    private String authCode;
    private String comapnyId;
    private String mailNo;
    private String mobile;
    private String orderCode;
    private String orderId;
    private String orderType;
    /**
     * Returns null when unset; assigning it to an int unboxes it and throws NullPointerException.
     */
    private Integer pageIndex;
    /**
     * Same null rule as pageIndex; nothing here bounds the size or rejects zero.
     */
    private Integer pageSize;
    private String sortField;
    /**
     * Held apart from mobile, and unlike mobile it has no setter here.
     */
    private String phone;
    private String rackNo;
    private String recName;
    private String status;

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    /**
     * No setter in this class; the value stays null unless something outside it assigns the field.
     */
    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getComapnyId() {
        return comapnyId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getPhone() {
        return phone;
    }

    public String getRackNo() {
        return rackNo;
    }

    public String getRecName() {
        return recName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Takes any string; valid status values are not checked here.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
