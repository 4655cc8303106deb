package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Carries no parameters beyond the endpoint and flags. By default it asks for a session but not
 * ecode.
 */
public class MtopMilavanStationPoststationDigtransformGetTransformRightRequest implements IMTOPDataObject{
	private   String API_NAME = "mtop.milavan.station.poststation.digtransform.getTransformRight";

	private   String VERSION = "1.0";

	private   boolean NEED_ECODE = false;

	private   boolean NEED_SESSION = true;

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

}
