/*
 * Data object for the personal info MTOP call, holding the API name, version, and flags for
 * encoding and session needs, each with a getter and setter. PersonalGetAPI sends a fresh instance
 * with these defaults, so session is required and encoding is not.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationPersonalGetRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.milavan.station.poststation.personal.get";

	private String VERSION = "3.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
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

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

}
