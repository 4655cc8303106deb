/*
 * Describes the call that fetches station info. Besides the API name, version "2.0" and the two
 * flags, it carries only a source tag, and each of these can be overwritten through its setter.
 */
package com.milavan.station.common_business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationStationInfoGetRequest implements IMTOPDataObject {

	private String API_NAME  = "mtop.milavan.station.poststation.stationInfo.get";
	private String VERSION   = "2.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	
	/**
	 * The only payload field. It is null unless setSourceFrom is called.
	 */
	private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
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

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
