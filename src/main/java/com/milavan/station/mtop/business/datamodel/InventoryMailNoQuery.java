/*
 * Holds one package's inventory record: the receiver's name and mobile, the station order code,
 * the company, the shelf code, a status code and status name, tags, multi-pack and fresh flags,
 * days stayed, and the mail number. Fields mix primitives and wrappers, so how "absent" shows up
 * differs from field to field.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (inventory mail no query), filled from its JSON; unset fields stay
 * null.
 */
public class InventoryMailNoQuery implements IMTOPDataObject {
    private String name;
    private String mobile;
    private String stationOrderCode;
    /**
     * A primitive long, so an absent id reads as 0 and cannot be told apart from a real 0.
     */
    private long companyId;
    private String companyName;
    private String shelfCode;
    private String statusName;
    /**
     * A single String; nothing here splits or parses it into separate tags.
     */
    private String tags;
    /**
     * isMultiPack returns a Boolean that may be null, so using it directly in a condition can
     * throw NullPointerException.
     */
    private Boolean multiPack;
    /**
     * Held apart from statusName; nothing here keeps the code and its display text consistent.
     */
    private Integer status;
    /**
     * Null when absent; unboxing it into an int throws NullPointerException.
     */
    private Integer stayDays;
    /**
     * Same null rule as multiPack.
     */
    private Boolean freshItem;
    private String mailNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Boolean isMultiPack() {
        return multiPack;
    }

    public void setMultiPack(Boolean multiPack) {
        this.multiPack = multiPack;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStayDays() {
        return stayDays;
    }

    public void setStayDays(Integer stayDays) {
        this.stayDays = stayDays;
    }

    public Boolean isFreshItem() {
        return freshItem;
    }

    public void setFreshItem(Boolean freshItem) {
        this.freshItem = freshItem;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }
}
