/*
 * Carries the station to check for the ishitV2 sign-up whitelist call, plus a source tag, next to
 * the usual API name, version and flags. Session is on by default.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationCheckSignUpWhiteStationRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.milavan.tp.perform.practice.general.ishitV2";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = false;
	
	private boolean NEED_SESSION = true;
	
	/**
	 * Boxed Long, so an unset station stays null instead of 0, unlike the primitive long fields of
	 * the face-verify token requests.
	 */
	private Long selectedStationId;
	
	/**
	 * Null by default; setSourceFrom is the only way to change it.
	 */
	private String sourceFrom = null;
	

	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public Long getSelectedStationId() {
		return selectedStationId;
	}
	
	public String getSourceFrom() {
		return sourceFrom;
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
	
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public void setSelectedStationId(Long selectedStationId) {
		this.selectedStationId = selectedStationId;
	}
	
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

}
