/*
 * Holds the parameters for the signUpByStationOrderCodeList call, which confirms sign-up for items
 * given as station order codes. Besides the API name, version and flags, it carries collect
 * information, picture keys, a pick-up description and method, the selected station and two source
 * tags. Its fields match MtopMilavanStationConfirmSignUpByInstanceIdList, except that
 * stationOrderCodes replaces instanceIds and it has no address or scanned-picture fields.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationConfirmSignUpRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.milavan.tp.perform.practice.signUpByStationOrderCodeList";
	
	// 版本号
	private String VERSION = "1.0";
	
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	
	// 是否需要session
	private boolean NEED_SESSION = true;

	private String collectInformation;
	
	/**
	 * Array held by reference: setPicKeys keeps the caller's array, and getPicKeys returns that
	 * same array.
	 */
	private String[] picKeys;
	
	private String pickUpDesc;
	
	private String pickUpMethod;

	/**
	 * Boxed Long, so the selected station is null until set.
	 */
	private Long selectedStationId;
	
	/**
	 * One String holds all the codes, as in the collect request, so any number of codes is passed
	 * as a single value.
	 */
	private String stationOrderCodes;
	
	/**
	 * Both source tags start as null and are only changed through their setters.
	 */
	private String sourceFrom = null;
	
	private String operationSource = null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getCollectInformation() {
		return collectInformation;
	}

	public String getOperationSource() {
		return operationSource;
	}
	
	public String[] getPicKeys() {
		return picKeys;
	}

	public String getPickUpDesc() {
		return pickUpDesc;
	}

	public String getPickUpMethod() {
		return pickUpMethod;
	}
	
	public Long getSelectedStationId() {
		return selectedStationId;
	}
	
	public String getSourceFrom() {
		return sourceFrom;
	}
	
	public String getStationOrderCodes() {
		return stationOrderCodes;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setCollectInformation(String collectInformation) {
		this.collectInformation = collectInformation;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setOperationSource(String operationSource) {
		this.operationSource = operationSource;
	}
	
	public void setPicKeys(String[] picKeys) {
		this.picKeys = picKeys;
	}

	public void setPickUpDesc(String pickUpDesc) {
		this.pickUpDesc = pickUpDesc;
	}

	public void setPickUpMethod(String pickUpMethod) {
		this.pickUpMethod = pickUpMethod;
	}

	public void setSelectedStationId(Long selectedStationId) {
		this.selectedStationId = selectedStationId;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setStationOrderCodes(String stationOrderCodes) {
		this.stationOrderCodes = stationOrderCodes;
	}
	
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
