/*
 * Request object for the called-queue list query, holding two long parameters, size and state,
 * together with a mutable API name, version 2.0 and two flags.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueueStationListQueryRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.milavan.station.poststation.queue.station.called.query";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	/**
	 * size and state both start at 0, and their setters accept any long, so an unset request holds
	 * 0 for each. The class gives no meaning to particular state values.
	 */
	private long size = 0;
	private long state = 0;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	public long getSize() {
		return size;
	}
	public long getState() {
		return state;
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
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setState(long state) {
		this.state = state;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
}
