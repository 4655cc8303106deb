/*
 * Describes one package in a multi-package result. Through accessors it gives the mail number,
 * company id and name, auth code, station order code, arrival time, a status object, a receiver
 * object and a list of operations. It also has public fields that callers read and write directly.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MultiPackageItemDTO
        implements IMTOPDataObject
{

    /**
     * These six public fields have no getters or setters, so code reaches them directly. They are
     * separate from mailNo, companyName and the other private fields, and nothing here fills them
     * from those fields.
     */
    public String localAntiSensitiveName;
    public String localAntiSensitiveMobile;
    public String localAntiSensitiveMailNo;
    public String expressId;
    public String expressName;
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean localSelected;
    private String authCode;
    private String companyId;
    private String companyName;
    private boolean freshItem;
    private String mailNo;
    /**
     * The operation list is stored and returned by reference and is null until set.
     */
    private List<MultiPackageOperation> operation;
    private MultiPackageStatus packageStatus;
    private MultiPacageReceiver receiver;
    private String stationOrderCode;
    /**
     * Kept as a String rather than a Date, so this class does no parsing or time-zone handling,
     * and the text comes back exactly as stored.
     */
    private String gmtArrived;

    public String getAuthCode()
    {
        return this.authCode;
    }

    public String getCompanyId() { return this.companyId; }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getGmtArrived() {
        return this.gmtArrived;
    }

    public String getMailNo()
    {
        return this.mailNo;
    }

    public List<MultiPackageOperation> getOperation() {
        return this.operation;
    }

    public MultiPackageStatus getPackageStatus()
    {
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

    public void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setFreshItem(boolean freshItem)
    {
        this.freshItem = freshItem;
    }

    public void setGmtArrived(String gmtArrived) {
        this.gmtArrived = gmtArrived;
    }

    public void setMailNo(String mailNo)
    {
        this.mailNo = mailNo;
    }

    public void setOperation(List<MultiPackageOperation> operation)
    {
        this.operation = operation;
    }

    public void setPackageStatus(MultiPackageStatus packageStatus)
    {
        this.packageStatus = packageStatus;
    }

    public void setReceiver(MultiPacageReceiver receiver) {
        this.receiver = receiver;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }
}
