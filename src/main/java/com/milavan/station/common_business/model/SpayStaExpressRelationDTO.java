/*
 * Carries one relation record between a station and an express company as a mutable bean: ids for
 * both sides and the person who entered it, names, contacts, statuses, a balance warning value,
 * the relation id and a validity window. Every field is a boxed number, a String or a Date, so
 * each starts null and its getter returns null until the matching setter runs; callers must check
 * before unboxing. It extends BaseSelectData and implements the MTOP data-object marker interface.
 */
package com.milavan.station.common_business.model;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SpayStaExpressRelationDTO extends BaseSelectData implements IMTOPDataObject{
    /**
     * 站点id
     */
    private Long stationId;

    /**
     * 进件快递id
     */
    private Long expressId;

    /**
     * Held apart from expressId; nothing in this class ties the two ids together or keeps them
     * consistent.
     */
    private Long logisticsCompanyId;

    /**
     * 进件人id
     */
    private Long expressCnuerId;

    /**
     * 站点账单额度预警值
     */
    private Long balanceWarnAmount;

    /**
     * Status of the relation itself, distinct from stationStatus; the allowed codes are not
     * defined in this class.
     */
    private Integer status;

    /**
     * The getter returns this same Date instance rather than a copy, and java.util.Date is
     * mutable, so changing the returned object changes this bean too.
     */
    private Date gmtModified;

    /**
     * 快递名称
     */
    private String expressName;

    /**
     * 快递联系人
     */
    private String expressContactName;

    /**
     * 快递联系人手机号
     */
    private String expressContactMobile;

    /**
     * 菜鸟物流公司
     */
    private String expressLgCompanyName;

    /**
     * 站点名称
     */
    private String stationName;

    /**
     * 站点状态
     */
    private Integer stationStatus;

    /**
     * 站点联系人
     */
    private String stationContactName;

    /**
     * 站点联系人手机号
     */
    private String stationContactMobile;

    /**
     * 关联记录Id
     */
    private Long relationId;
    
    /**
     * Start of the validity window; the setters accept any pair of dates, so keeping it before
     * gmtInvalid is up to the caller.
     */
    private Date gmtValid;
    
    /**
     * End of the validity window, stored exactly as given; it may be null when no end is set.
     */
    private Date gmtInvalid;
    
    /**
     * Free-text address, stored as given with no format check.
     */
    private String stationAddress;

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Long getExpressId() {
        return expressId;
    }

    public void setExpressId(Long expressId) {
        this.expressId = expressId;
    }

    public Long getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public void setLogisticsCompanyId(Long logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public Long getExpressCnuerId() {
        return expressCnuerId;
    }

    public void setExpressCnuerId(Long expressCnuerId) {
        this.expressCnuerId = expressCnuerId;
    }

    /**
     * Returns the boxed Integer, so unboxing it straight into an int throws a NullPointerException
     * when the status was never set.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressContactName() {
        return expressContactName;
    }

    public void setExpressContactName(String expressContactName) {
        this.expressContactName = expressContactName;
    }

    public String getExpressContactMobile() {
        return expressContactMobile;
    }

    public void setExpressContactMobile(String expressContactMobile) {
        this.expressContactMobile = expressContactMobile;
    }

    public String getExpressLgCompanyName() {
        return expressLgCompanyName;
    }

    public void setExpressLgCompanyName(String expressLgCompanyName) {
        this.expressLgCompanyName = expressLgCompanyName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public Integer getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(Integer stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getStationContactName() {
        return stationContactName;
    }

    public void setStationContactName(String stationContactName) {
        this.stationContactName = stationContactName;
    }

    public String getStationContactMobile() {
        return stationContactMobile;
    }

    public void setStationContactMobile(String stationContactMobile) {
        this.stationContactMobile = stationContactMobile;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

	public Date getGmtValid() {
		return gmtValid;
	}

	public void setGmtValid(Date gmtValid) {
		this.gmtValid = gmtValid;
	}

	public Date getGmtInvalid() {
		return gmtInvalid;
	}

	public void setGmtInvalid(Date gmtInvalid) {
		this.gmtInvalid = gmtInvalid;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public void setStationAddress(String stationAddress) {
		this.stationAddress = stationAddress;
	}

	/**
	 * Returns a Long amount with no unit declared here; null means no warning value was set, and
	 * auto-unboxing it then throws.
	 */
	public Long getBalanceWarnAmount() {
		return balanceWarnAmount;
	}

	public void setBalanceWarnAmount(Long balanceWarnAmount) {
		this.balanceWarnAmount = balanceWarnAmount;
	}

}
