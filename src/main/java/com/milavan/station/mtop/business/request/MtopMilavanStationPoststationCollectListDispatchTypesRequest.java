/*
 * Carries a request to list dispatch types for one business source, as a mutable bean with preset
 * API name, version 2.0 and the session flag set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectListDispatchTypesRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.collect.listDispatchTypes";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * POST_COLLECT: 揽件，CP : 自寄小包SERVICE : 邮件业务
	 **/
	private String sourceFrom = null;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	/**
	 * Takes one of the source codes listed on the field as a plain String; any other value or null
	 * passes through unchecked.
	 */
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

}
