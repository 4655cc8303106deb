/*
 * Request object for the queue station call-next API that carries no business parameters, only the
 * API name, version 2.0 and the NEED_ECODE and NEED_SESSION flags. All four can be changed through
 * setters, so the request consists entirely of this metadata.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueueStationCallNextRequest implements IMTOPDataObject{
	
	private String API_NAME="mtop.milavan.station.poststation.queue.station.call.next";
	private String VERSION="2.0";
	private boolean NEED_ECODE=false;
	private boolean NEED_SESSION=true;

	public String getAPI_NAME() {
		return API_NAME;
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
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	
	

}
