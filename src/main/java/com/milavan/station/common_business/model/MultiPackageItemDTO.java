/*
 * Describes one package in a multi-package list, covering courier, arrival time, mail number,
 * status, receiver, allowed operations and display flags. Most fields are private behind getters
 * and setters. The express fields, localSelected and the three localAntiSensitive fields are
 * public with no accessors, so code reads and writes them directly.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.MultiPackageStatus;
import com.milavan.station.mtop.business.datamodel.MultiPacageReceiver;

import com.milavan.station.mtop.business.datamodel.MultiPackageOperation;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MultiPackageItemDTO implements IMTOPDataObject {
    private String authCode;
    private String companyId;
    private String companyName;
    public String expressId;
    public String expressName;
    private boolean freshItem;
    /**
     * Kept as a string; nothing here parses it or checks its format.
     */
    private String gmtArrived;
    /**
     * These three public strings sit beside the private mailNo and receiver fields, but the class
     * does not link them, so setting one never updates the other.
     */
    public String localAntiSensitiveMailNo;
    public String localAntiSensitiveMobile;
    public String localAntiSensitiveName;
    /**
     * Defaults to false and changes only through direct assignment, since it has no setter.
     */
    public boolean localSelected;
    private String mailNo;
    /**
     * Both null and an empty list are possible, and the class treats them as distinct.
     */
    private List<MultiPackageOperation> operation;
    private MultiPackageStatus packageStatus;
    private MultiPacageReceiver receiver;
    private String stationOrderCode;
    private boolean supportShowSensitiveButton;

    public MultiPackageItemDTO() {
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getGmtArrived() {
        return this.gmtArrived;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    /**
     * Returns the stored list itself, which is null until setOperation runs, so callers check it
     * before iterating.
     */
    public List<MultiPackageOperation> getOperation() {
        return this.operation;
    }

    public MultiPackageStatus getPackageStatus() {
        return this.packageStatus;
    }

    public MultiPacageReceiver getReceiver() {
        return this.receiver;
    }

    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public boolean isFreshItem() {
        return this.freshItem;
    }

    /**
     * Like freshItem, this is false until its setter runs.
     */
    public boolean isSupportShowSensitiveButton() {
        return this.supportShowSensitiveButton;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setFreshItem(boolean freshItem) {
        this.freshItem = freshItem;
    }

    public void setGmtArrived(String gmtArrived) {
        this.gmtArrived = gmtArrived;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setOperation(List<MultiPackageOperation> operation) {
        this.operation = operation;
    }

    public void setPackageStatus(MultiPackageStatus packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setReceiver(MultiPacageReceiver receiver) {
        this.receiver = receiver;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setSupportShowSensitiveButton(boolean supportShowSensitiveButton) {
        this.supportShowSensitiveButton = supportShowSensitiveButton;
    }
}
