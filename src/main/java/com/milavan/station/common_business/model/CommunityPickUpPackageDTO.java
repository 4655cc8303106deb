/*
 * A serializable record for one package in a community pickup group. It holds a group id, cpName,
 * mail number, receiver name and mobile, station id and order code, task id, rack number,
 * expand-site address and index, device code, package index, status fields and a selection flag.
 * Most fields go through plain getters and setters, but statusDesc and status are public and have
 * none.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

public class CommunityPickUpPackageDTO implements Serializable{
    private String groupId;
    private String cpName;
    private String mailNo;
    private String receiverName;
    private String receiverMobile;
    private String stationId;
    private String stationOrderCode;
    private String taskId;
    private String rackNo;
    private String expandSiteAddress;
    /**
     * expandSiteIndex and the packageIndex below are kept as strings, not numbers, and nothing
     * here parses them.
     */
    private String expandSiteIndex;
    private String deviceCode;
    private String packageIndex;
    /**
     * statusDesc and status are public fields with no accessors. Unlike every other field here,
     * they are read and written directly.
     */
    public String statusDesc;
    public String status;
    /**
     * isSelect starts false. It is read by isSelect() and set by setSelect(boolean), whose
     * parameter name lets the setter assign without "this.".
     */
    private boolean isSelect;

    public String getCpName() {
        return cpName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getExpandSiteAddress() {
        return expandSiteAddress;
    }

    public String getExpandSiteIndex() {
        return expandSiteIndex;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getPackageIndex() {
        return packageIndex;
    }

    public String getRackNo() {
        return rackNo;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setExpandSiteAddress(String expandSiteAddress) {
        this.expandSiteAddress = expandSiteAddress;
    }

    public void setExpandSiteIndex(String expandSiteIndex) {
        this.expandSiteIndex = expandSiteIndex;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setPackageIndex(String packageIndex) {
        this.packageIndex = packageIndex;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
