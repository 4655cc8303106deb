/*
 * Request object for the queryGlobalPopup call, set by default to version 2.0 with NEED_SESSION
 * true. It carries a source string and two int selectors, one for scene and one for type. Members
 * are direct getters and setters with no validation.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationPopupQueryGlobalPopupRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.milavan.station.poststation.popup.queryGlobalPopup";

	/**
	 * Version 2.0, while the other requests in this package use 1.0.
	 */
	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	private String sourceFrom = null;

	/**
	 * Both ints start at 0, so an unset scene or type reads as 0 rather than as absent.
	 */
	private int notifyScene = 0;

	private int notifyType = 0;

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


	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String value) {
		this.sourceFrom = value;
	}

	public int getNotifyScene() {
		return notifyScene;
	}

	public void setNotifyScene(int value) {
		this.notifyScene = value;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(int value) {
		this.notifyType = value;
	}

}
