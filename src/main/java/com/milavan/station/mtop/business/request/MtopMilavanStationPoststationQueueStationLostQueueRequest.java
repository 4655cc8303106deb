/*
 * Request object for the queue station lost-queue call, carrying a single queueId along with the
 * mutable API name, version 2.0 and the two flags.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueueStationLostQueueRequest implements IMTOPDataObject{

	private String API_NAME="mtop.milavan.station.poststation.queue.station.lost.queue";
	private String VERSION="2.0";
	private boolean NEED_ECODE=false;
	private boolean NEED_SESSION=true;
	/**
	 * queueId is a primitive long, so it cannot be null; a request built without setQueueId holds
	 * 0 here.
	 */
	private long queueId=0;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public long getQueueId() {
		return queueId;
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
	public void setQueueId(long queueId) {
		this.queueId = queueId;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
}
