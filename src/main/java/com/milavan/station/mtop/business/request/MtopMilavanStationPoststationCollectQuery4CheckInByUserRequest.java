/*
 * Holds one paged request keyed by a mobile number and a source tag, with a final API name and
 * version and the two flags. Page index and size are long values here, unlike the String page
 * fields in the multi-package list request, and the API name and version have no setters, so every
 * instance targets the same API.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest implements IMTOPDataObject {
		private final String API_NAME = "mtop.milavan.station.community.collect.query4CheckInByUser";
	private final String VERSION = "1.0";


	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getMobile() {
		return this.mobile;
	}

	public long getPageIndex() {
		return this.pageIndex;
	}

	public long getPageSize() {
		return this.pageSize;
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	private String mobile = null;
	/**
	 * Primitive longs start at 0, so a request built without setPageIndex or setPageSize carries 0
	 * for both rather than null.
	 */
	private long pageIndex = 0l;
	private long pageSize = 0l;
	private String sourceFrom = null;

}
