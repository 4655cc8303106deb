package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceBindDeviceRequest implements IMTOPDataObject{
	/**
	 * API name and version are plain fields with setters; a setter call changes the endpoint for
	 * this instance only.
	 */
	private   String API_NAME = "mtop.milavan.station.poststation.device.bindDevice";

	private   String VERSION = "2.0";

	private   boolean NEED_ECODE = false;

	private   boolean NEED_SESSION = true;
	
	/**
	 * deviceType defaults to 0 and the other parameters to null when unset.
	 */
	private long deviceType = 0;
	private String deviceJson = null;
	private String name = null;
	private String category = null;
	private String deviceToken = null;

	public String getAPI_NAME(){
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean z) {
		NEED_ECODE = z;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean z) {
		NEED_SESSION = z;
	}
	
	public long getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(long deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getDeviceJson() {
		return deviceJson;
	}

	public void setDeviceJson(String deviceJson) {
		this.deviceJson = deviceJson;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
