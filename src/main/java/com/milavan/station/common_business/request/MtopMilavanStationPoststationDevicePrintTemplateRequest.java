/*
 * Carries a print-template call: the data to print, the template URL and a source tag, alongside
 * the API name, version "2.0" and the two flags. Every field has a getter and a setter, so an
 * instance can be filled in any order. The payload fields stay null until they are set.
 */
package com.milavan.station.common_business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDevicePrintTemplateRequest implements IMTOPDataObject {

	private String API_NAME  = "mtop.milavan.station.poststation.device.printTemplate";
	private String VERSION   = "2.0";
	private boolean NEED_ECODE = false;
	/**
	 * Session is required by default for this call, while the ecode flag starts off.
	 */
	private boolean NEED_SESSION = true;
	
	/**
	 * Passed as a plain string, and its format is not checked here.
	 */
	private String printData = null;

	private String templateUrl = null;

	private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getPrintData() {
		return printData;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getTemplateUrl() {
		return templateUrl;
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

	public void setPrintData(String printData) {
		this.printData = printData;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
