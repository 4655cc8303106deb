/*
 * Stores values tied to one mail number: a station id, a company name, two amounts, pickup and
 * arrival dates, and an order source with its name, all behind plain getters and setters. Every
 * field uses a wrapper or reference type, so each one is null until set and can hold null. This
 * lets an absent value be told apart from zero.
 */
package com.milavan.station.common_business.model;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBStationComplainLgOrderDTO implements IMTOPDataObject{

    /**
     * Fixes the version number Java serialization compares when reading an instance back, instead
     * of one derived from the class shape.
     */
    private static final long serialVersionUID = -5014065836551820371L;
    private String mailNo;

    private Long stationId;

    private String companyName;

    private Long payAmount;

    /**
     * Date objects are mutable, and the accessors keep the same instance. Changing a Date after
     * setGmtPickup or setGmtArrived, or through a getter's result, therefore changes this object.
     */
    private Date gmtPickup;

    private Date gmtArrived;

    private Integer orderSource;

    private String orderSourceName;

    private Long postFee;

    public String getCompanyName() {
        return companyName;
    }

    public Date getGmtArrived() {
        return gmtArrived;
    }

    public Date getGmtPickup() {
        return gmtPickup;
    }

    public String getMailNo() {
        return mailNo;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public Long getPostFee() {
        return postFee;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setGmtArrived(Date gmtArrived) {
        this.gmtArrived = gmtArrived;
    }

    public void setGmtPickup(Date gmtPickup) {
        this.gmtPickup = gmtPickup;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setOrderSource(Integer orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    public void setPostFee(Long postFee) {
        this.postFee = postFee;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }
}
