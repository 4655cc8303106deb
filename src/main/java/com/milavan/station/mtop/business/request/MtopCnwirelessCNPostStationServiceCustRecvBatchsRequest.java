/*
 * Request object for the custRecvBatchs call, holding its API name, version, two flags and the
 * pick-up query fields behind plain getters and setters. It has no logic: each setter overwrites
 * one field and each getter returns it unchanged. Five string fields start null and are marked
 * @Nullable, while pickUpType is a primitive long that reads 0 until set.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceCustRecvBatchsRequest implements IMTOPDataObject {

	/**
	 * API name and version are not final, so setAPI_NAME and setVERSION can point the same object
	 * at another endpoint; the defaults name custRecvBatchs at version 1.0.
	 */
	private String API_NAME = "mtop.milavan.station.poststation.custRecvBatchs";

	private String VERSION = "1.0";

	/**
	 * Both flags start false and are read through isNEED_ECODE and isNEED_SESSION.
	 */
	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	@Nullable
	private String pickUpCode=null;

	/**
	 * A primitive long cannot be null, so an unset request holds 0.
	 */
	private long pickUpType;

	@Nullable
	private String userId=null;

	@Nullable
	private String certNo=null;

	@Nullable
	private String stationId=null;

	/**
	 * Held as one String, not a collection.
	 */
	@Nullable
	private String staOrderCodes=null;


	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String value) {
		this.API_NAME = value;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String value) {
		this.VERSION = value;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean value) {
		this.NEED_ECODE = value;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean value) {
		this.NEED_SESSION = value;
	}

	@Nullable
	public String getPickUpCode() {
		return pickUpCode;
	}

	public void setPickUpCode(String value) {
		this.pickUpCode = value;
	}

	public long getPickUpType() {
		return pickUpType;
	}

	public void setPickUpType(long value) {
		this.pickUpType = value;
	}

	@Nullable
	public String getUserId() {
		return userId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	@Nullable
	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String value) {
		this.certNo = value;
	}

	@Nullable
	public String getStationId() {
		return stationId;
	}

	public void setStationId(String value) {
		this.stationId = value;
	}

	@Nullable
	public String getStaOrderCodes() {
		return staOrderCodes;
	}

	public void setStaOrderCodes(String value) {
		this.staOrderCodes = value;
	}

}
