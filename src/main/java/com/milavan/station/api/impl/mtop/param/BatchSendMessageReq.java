/*
 * A plain bean of boxed fields, each with a getter and setter. Every field starts null and stays
 * null until set, so a caller can tell an unset value from zero.
 */
package com.milavan.station.api.impl.mtop.param;

/**
 * The orders and text of one batch of pickup messages.
 */
public class BatchSendMessageReq {
    private Long stationId;
    private Long userId;
    /**
     * pageSize, status and orderType are Integer, and the ids and options are Long. Unboxing one
     * that was never set throws NullPointerException.
     */
    private Integer pageSize;
    private Integer status;
    private Integer orderType;
    private Long options;

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Long getOptions() {
        return options;
    }

    public void setOptions(Long options) {
        this.options = options;
    }
}
