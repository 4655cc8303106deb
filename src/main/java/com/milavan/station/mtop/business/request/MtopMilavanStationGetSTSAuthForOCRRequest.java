/*
 * Describes the getStsAuth call. It carries a source tag and a region id next to the API name,
 * version and flags, and requires a session by default. Values are stored and returned unchanged
 * through plain getters and setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetSTSAuthForOCRRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.milavan.cnmd.station.send.getStsAuth";
	
	// 版本号
	private String VERSION = "1.0";
	
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	
	// 是否需要session
	private boolean NEED_SESSION = true;
	
	/**
	 * Null unless setSourceFrom is called.
	 */
	private String sourceFrom = null;

	/**
	 * regionId starts as an empty String while sourceFrom starts as null, so code reading both
	 * must treat an unset value differently for each.
	 */
	private String regionId = "";
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public String getRegionId() {
		return regionId;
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

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	
}
