/*
 * Holds one request keyed by a mail number and an express id, with a final API name and version
 * and the two flags. The API name and version have getters but no setters, so every instance
 * targets the same API and version.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectGetReturnOperationRequest implements IMTOPDataObject {
		private final String API_NAME = "mtop.milavan.station.community.collect.getreturnoperation";
	private final String VERSION = "1.0";


	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public long getExpressId() {
		return this.expressId;
	}

	public String getMailNo() {
		return this.mailNo;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setExpressId(long expressId) {
		this.expressId = expressId;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	private String mailNo = null;
	/**
	 * This is a primitive long, so an express id that was never set reads as 0 rather than null.
	 */
	private long expressId = 0l;

}
