/*
 * Holds one request whose only payload is a source tag, with the two flags beside it. The API name
 * and version are private final constants that no method in this class reads, so the class exposes
 * neither through a getter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectGetTypeInfoRequest implements IMTOPDataObject {
		private final String API_NAME = "mtop.milavan.station.community.collect.queryExceptionType";
	private final String VERSION = "1.0";


	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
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

	/**
	 * Stays null until setSourceFrom is called.
	 */
	private String sourceFrom = null;

}
