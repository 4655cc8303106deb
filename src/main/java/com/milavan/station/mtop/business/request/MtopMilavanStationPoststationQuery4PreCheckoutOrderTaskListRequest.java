/*
 * Request object for the checkout order task list query, holding a page index, a page size and a
 * source string alongside a fixed API name and version. API_NAME and VERSION are final and have
 * getters only, while setters can change the NEED_ECODE and NEED_SESSION flags.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQuery4PreCheckoutOrderTaskListRequest implements IMTOPDataObject {
    private final String API_NAME = "mtop.milavan.station.community.collect.queryCheckoutOrderTasks";

    private final String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * pageIndex and pageSize stay at 0 until set, and their setters accept any long, including
     * zero or negative values, without checking.
     */
    private long pageIndex = 0;

    private long pageSize = 0;

    private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public long getPageIndex() {
		return pageIndex;
	}

	public long getPageSize() {
		return pageSize;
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

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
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
}
