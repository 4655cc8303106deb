/*
 * Holds one request keyed by a mail number, an operation type and a source tag, with a final API
 * name and version and the two flags. Only the payload fields and flags have setters; the API name
 * and version are fixed for every instance.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQuery4ReturnByMailNoRequest implements IMTOPDataObject {
		private final String API_NAME = "mtop.milavan.station.community.collect.query4ReturnByMailNo";
	private final String VERSION = "1.0";


	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getMailNo() {
		return this.mailNo;
	}

	public long getOperationType() {
		return this.operationType;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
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

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setOperationType(long operationType) {
		this.operationType = operationType;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	private String mailNo = null;
	/**
	 * This is a primitive long defaulting to 0, so an operation type that was never set looks the
	 * same as an explicit 0; the mail number and source tag default to null.
	 */
	private long operationType = 0l;
	private String sourceFrom = null;

}
