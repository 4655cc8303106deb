/*
 * Request object for the queryMultiStationOrderCountByStatus call at version 1.0. It carries a
 * status and a station id as nullable strings alongside the API name, version and two flags that
 * start false. Every member is a direct getter or setter with no checks, so any value, including
 * null, is stored as given.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceQueryMultiStationOrderCountByStatusRequest implements IMTOPDataObject {

	/**
	 * Unlike the package-move request, this field is mutable, so setAPI_NAME can retarget the
	 * object.
	 */
	private String API_NAME = "mtop.milavan.station.poststation.queryMultiStationOrderCountByStatus";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	/**
	 * Status is a free-form String, and this class applies no check to its value.
	 */
	@Nullable
	private String status=null;

	@Nullable
	private String stationId=null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String value) {
		this.API_NAME = value;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String value) {
		this.VERSION = value;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean value) {
		this.NEED_ECODE = value;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean value) {
		this.NEED_SESSION = value;
	}

	@Nullable
	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	@Nullable
	public String getStationId() {
		return stationId;
	}

	public void setStationId(String value) {
		this.stationId = value;
	}

}
