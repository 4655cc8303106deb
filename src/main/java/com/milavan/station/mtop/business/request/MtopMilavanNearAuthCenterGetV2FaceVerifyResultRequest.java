/*
 * Carries the single ticketId parameter for the getV2FaceVerifyResult call, together with the
 * call's name, version and ecode/session flags. Every value is an instance field with a setter,
 * including the call name. One object can therefore be pointed at another API or version without a
 * new class.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNearAuthCenterGetV2FaceVerifyResultRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.milavan.near.auth.center.getV2FaceVerifyResult";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = false;
	
	/**
	 * Defaults to false, so the result query is set up without a login session unless a caller
	 * changes it.
	 */
	private boolean NEED_SESSION = false;
	
	/**
	 * Stays null until setTicketId is called; no code here checks it.
	 */
	private String ticketId = null;
	
	
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public String getTicketId() {
		return ticketId;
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
	
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	
	
	
}
