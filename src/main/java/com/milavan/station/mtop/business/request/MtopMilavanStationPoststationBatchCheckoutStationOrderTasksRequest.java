/*
 * Holds the parameters of one batch request: a final API name and version, the two flags, and the
 * task ids and source tag as strings. The API name and version have getters but no setters, so
 * every instance targets the same API and version.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationBatchCheckoutStationOrderTasksRequest implements IMTOPDataObject {
		private final String API_NAME = "mtop.milavan.station.community.collect.batchCheckoutOrderTasks";
	private final String VERSION = "2.0";


	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	public String getTaskIds() {
		return this.taskIds;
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

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}

	/**
	 * taskIds is one String rather than a list, so several ids have to be encoded into that single
	 * string before setTaskIds is called.
	 */
	private String taskIds = null;
	private String sourceFrom = null;
	/**
	 * This field is public and has no getter or setter, so it is read and written directly.
	 */
	public String selectedOperation;

}
