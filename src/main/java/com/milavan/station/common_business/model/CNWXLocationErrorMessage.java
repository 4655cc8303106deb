/*
 * A plain mutable holder for a location error code and message, both Strings. The getters and
 * setters pass values straight through, and both fields stay null until set.
 */
package com.milavan.station.common_business.model;

public class CNWXLocationErrorMessage {
	private String locationErrorCode;
	
	private String locationErrorMsg;

	public String getLocationErrorCode() {
		return locationErrorCode;
	}

	public void setLocationErrorCode(String locationErrorCode) {
		this.locationErrorCode = locationErrorCode;
	}

	public String getLocationErrorMsg() {
		return locationErrorMsg;
	}

	public void setLocationErrorMsg(String locationErrorMsg) {
		this.locationErrorMsg = locationErrorMsg;
	}
	

}
