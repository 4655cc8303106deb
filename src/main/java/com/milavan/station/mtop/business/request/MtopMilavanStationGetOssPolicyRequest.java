/*
 * Holds the parameters of the community getOssAuth call as an MTOP data object, with a mutable API
 * name, version and ecode/session flags beside sourceFrom and regionId, each reachable through a
 * plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetOssPolicyRequest implements IMTOPDataObject
{
	/**
	 * Fixed to the community endpoint, unlike the requests in this package that follow
	 * sPlatformSwitch.
	 */
	private String API_NAME = "mtop.milavan.station.community.collect.getOssAuth";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;
	
	private String sourceFrom = null;
	
	/**
	 * Starts as an empty string rather than null, unlike sourceFrom, so getRegionId returns null
	 * only after setRegionId(null).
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
	
	public void setAPI_NAME(String api_name) {
		this.API_NAME = api_name;
	}
	
	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}
	
	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}
	
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	
	public void setVERSION(String version) {
		this.VERSION = version;
	}
}
