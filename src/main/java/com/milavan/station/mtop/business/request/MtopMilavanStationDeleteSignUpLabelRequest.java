/*
 * Describes the call that deletes a custom sign-up label. It names the label by labelCode and adds
 * a source tag, next to the API name, version and flags, with session on by default.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationDeleteSignUpLabelRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.milavan.tp.perform.practice.sign.custom.delete";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = false;
	
	private boolean NEED_SESSION = true;
	
	/**
	 * Null until setLabelCode runs. The add request takes label text while this one takes a code,
	 * so deletion works from a code rather than from the description.
	 */
	private String labelCode;
	
	/**
	 * Left null unless setSourceFrom is called.
	 */
	private String sourceFrom = null;
	
	
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public String getLabelCode() {
		return labelCode;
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
	
	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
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
