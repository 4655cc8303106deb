/*
 * Holds the parameters for the commonSignUp call. It names its item with a task id, a mail number
 * and a singular stationOrderCode, where the other confirm requests carry a stationOrderCodes or
 * instanceIds string. It also carries collect information, list-typed picture and scanned-picture
 * keys, a pick-up description and method, and a time value. A sign channel, an operation source,
 * and estate and building ids complete it. Fields are only stored and returned; the class sets no
 * relation between them.
 */
package com.milavan.station.mtop.business.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationConfirmSignUpCommonRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.milavan.tp.perform.practice.commonSignUp";
	
	// 版本号
	private String VERSION = "1.0";
	
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	
	// 是否需要session
	private boolean NEED_SESSION = true;

	private String collectInformation;
	
	/**
	 * A List rather than the array used by the other confirm requests; the getter and setter pass
	 * the same list reference in and out.
	 */
	private List<String> picKeys;
	
	private String pickUpDesc;
	
	private String pickUpMethod;

	private String taskId;

	private String mailNo;

	/**
	 * Primitive long with default 0, so an object never given setTime holds 0 rather than no
	 * value.
	 */
	private long time;
	
	private String stationOrderCode;
	
	/**
	 * This class has no sourceFrom field; signChannel and operationSource are its only tags, and
	 * both start as null.
	 */
	private String signChannel = null;
	
	private String operationSource = null;
	
	/**
	 * Scanned picture keys are also a List of Strings and start as null; a caller can set either
	 * null or an empty list, and the two stay distinct.
	 */
	private List<String> scanPicKeys = null;
	
	private String estateId = null;
	
	private String buildingId = null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public String getCollectInformation() {
		return collectInformation;
	}

	public String getEstateId() {
		return estateId;
	}

	public String getMailNo() {
		return mailNo;
	}

	public String getOperationSource() {
		return operationSource;
	}
	
	/**
	 * Returns the stored list itself, so adding to it changes this request's picture keys.
	 */
	public List<String> getPicKeys() {
		return picKeys;
	}

	public String getPickUpDesc() {
		return pickUpDesc;
	}

	public String getPickUpMethod() {
		return pickUpMethod;
	}
	
	public List<String> getScanPicKeys() {
		return scanPicKeys;
	}
	
	public String getSignChannel() {
		return signChannel;
	}
	
	public String getStationOrderCode() {
		return stationOrderCode;
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	public long getTime() {
		return time;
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

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public void setCollectInformation(String collectInformation) {
		this.collectInformation = collectInformation;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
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
	
	public void setPicKeys(List<String> picKeys) {
		this.picKeys = picKeys;
	}

	public void setPickUpDesc(String pickUpDesc) {
		this.pickUpDesc = pickUpDesc;
	}

	public void setPickUpMethod(String pickUpMethod) {
		this.pickUpMethod = pickUpMethod;
	}
	
	public void setScanPicKeys(List<String> scanPicKeys) {
		this.scanPicKeys = scanPicKeys;
	}

	public void setSignChannel(String signChannel) {
		this.signChannel = signChannel;
	}

	public void setStationOrderCode(String stationOrderCode) {
		this.stationOrderCode = stationOrderCode;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
