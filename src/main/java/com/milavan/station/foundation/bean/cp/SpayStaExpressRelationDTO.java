package com.milavan.station.foundation.bean.cp;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Every field is a boxed number, String or Date, so any getter can return null. Unboxing such a
 * result into long or int throws NullPointerException.
 */
public class SpayStaExpressRelationDTO extends BaseSelectData implements IMTOPDataObject {

	private Long relationId;
	private Long stationId;

	private String stationName;

	private Long expressId;
	private String expressName;

	private Long expressCnuerId;
	/**
	 * A Long with no unit fixed in this class. It may be null.
	 */
	private Long balanceWarnAmount;

	private Long logisticsCompanyId;
	private String expressLgCompanyName;

	/**
	 * status and stationStatus are separate fields. Neither one's codes are defined here, and
	 * setting one never changes the other.
	 */
	private Integer status;
	private String  stationAddress;

	private String stationContactMobile;
	private String expressContactMobile;
	private String stationContactName;
	private String expressContactName;
	/**
	 * The Date getters and setters pass the stored reference through. Mutating a returned Date
	 * therefore changes this object too.
	 */
	private Date   gmtModified;
	private Date   gmtValid;
	private Date   gmtInvalid;
	private Integer stationStatus;

	/**
	 * @return the stationId
	 */
	public Long getStationId() {
		return stationId;
	}

	/**
	 * @param stationId the stationId to set
	 */
	public void setStationId(Long stationId) {
		this.stationId = stationId;
	}

	/**
	 * expressId is a Long here, while BeanCpInfo.expressId is a String. Matching the two needs a
	 * conversion, and a null Long must be handled first.
	 */
	public Long getExpressId() {
		return expressId;
	}

	/**
	 * @param expressId the expressId to set
	 */
	public void setExpressId(Long expressId) {
		this.expressId = expressId;
	}

	/**
	 * @return the expressCnuerId
	 */
	public Long getExpressCnuerId() {
		return expressCnuerId;
	}

	/**
	 * @param expressCnuerId the expressCnuerId to set
	 */
	public void setExpressCnuerId(Long expressCnuerId) {
		this.expressCnuerId = expressCnuerId;
	}

	public Long getBalanceWarnAmount() {
		return balanceWarnAmount;
	}

	public void setBalanceWarnAmount(Long balanceWarnAmount) {
		this.balanceWarnAmount = balanceWarnAmount;
	}

	/**
	 * logisticsCompanyId is a Long, but StationCompanyExpressInfoDTO.companyId is a String.
	 * Compare them only after converting one to the other's type.
	 */
	public Long getLogisticsCompanyId() {
		return logisticsCompanyId;
	}

	public void setLogisticsCompanyId(Long logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
	}

	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the stationAddress
	 */
	public String getStationAddress() {
		return stationAddress;
	}

	/**
	 * @param stationAddress the stationAddress to set
	 */
	public void setStationAddress(String stationAddress) {
		this.stationAddress = stationAddress;
	}

	/**
	 * @return the stationContactMobile
	 */
	public String getStationContactMobile() {
		return stationContactMobile;
	}

	/**
	 * @param stationContactMobile the stationContactMobile to set
	 */
	public void setStationContactMobile(String stationContactMobile) {
		this.stationContactMobile = stationContactMobile;
	}

	/**
	 * @return the expressContactMobile
	 */
	public String getExpressContactMobile() {
		return expressContactMobile;
	}

	/**
	 * @param expressContactMobile the expressContactMobile to set
	 */
	public void setExpressContactMobile(String expressContactMobile) {
		this.expressContactMobile = expressContactMobile;
	}

	/**
	 * @return the stationContactName
	 */
	public String getStationContactName() {
		return stationContactName;
	}

	/**
	 * @param stationContactName the stationContactName to set
	 */
	public void setStationContactName(String stationContactName) {
		this.stationContactName = stationContactName;
	}

	/**
	 * @return the expressContactName
	 */
	public String getExpressContactName() {
		return expressContactName;
	}

	/**
	 * @param expressContactName the expressContactName to set
	 */
	public void setExpressContactName(String expressContactName) {
		this.expressContactName = expressContactName;
	}

	/**
	 * @return the gmtModified
	 */
	public Date getGmtModified() {
		return gmtModified;
	}

	/**
	 * @param gmtModified the gmtModified to set
	 */
	public void setGmtModified(Date gmtModified) {
		this.gmtModified = gmtModified;
	}

	/**
	 * @return the gmtValid
	 */
	public Date getGmtValid() {
		return gmtValid;
	}

	/**
	 * @param gmtValid the gmtValid to set
	 */
	public void setGmtValid(Date gmtValid) {
		this.gmtValid = gmtValid;
	}

	/**
	 * @return the gmtInvalid
	 */
	public Date getGmtInvalid() {
		return gmtInvalid;
	}

	/**
	 * @param gmtInvalid the gmtInvalid to set
	 */
	public void setGmtInvalid(Date gmtInvalid) {
		this.gmtInvalid = gmtInvalid;
	}

	/**
	 * @return the stationStatus
	 */
	public Integer getStationStatus() {
		return stationStatus;
	}

	/**
	 * @param stationStatus the stationStatus to set
	 */
	public void setStationStatus(Integer stationStatus) {
		this.stationStatus = stationStatus;
	}

	/**
	 * Independent of expressName. Each is set separately, and either may be null.
	 */
	public String getExpressLgCompanyName() {
		return expressLgCompanyName;
	}

	public void setExpressLgCompanyName(String expressLgCompanyName) {
		this.expressLgCompanyName = expressLgCompanyName;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public Long getRelationId() {
		return relationId;
	}

	public void setRelationId(Long relationId) {
		this.relationId = relationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	

}
