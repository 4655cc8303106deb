package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationProductGetLocationMenusRequest implements IMTOPDataObject{
	private   String API_NAME = "mtop.milavan.station.poststation.product.getLocationMenus";

	private   String VERSION = "2.0";

	private   boolean NEED_ECODE = false;

	/**
	 * Unlike the other requests here, this one does not ask for a session by default.
	 */
	private   boolean NEED_SESSION = false;
	/**
	 * Sent as a single String and null until set.
	 */
	private String locationCodes = null;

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
	
	public String getLocationCodes() {
		return locationCodes;
	}

	public void setLocationCodes(String locationCodes) {
		this.locationCodes = locationCodes;
	}
}
