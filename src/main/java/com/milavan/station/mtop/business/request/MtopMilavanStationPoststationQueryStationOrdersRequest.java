/*
 * Request object for the station order query. It has the same fields and accessors as the
 * Speed-named query, but a different API name and version 2.0 by default. searchKey and sourceFrom
 * start null, and setters can replace the API name, the version and both flags.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueryStationOrdersRequest implements IMTOPDataObject{
	private String API_NAME="mtop.milavan.station.poststation.queryStationOrders";
	private String VERSION="2.0";
	private boolean NEED_SESSION=true;
	private boolean NEED_ECODE=false;
	private String searchKey;
	private String sourceFrom;
	public String getSourceFrom() {
		return sourceFrom;
	}
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	public String getAPI_NAME() {
		return API_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setAPI_NAME(String AP_NAME) {
		this.API_NAME = AP_NAME;
	}
	/**
	 * Overwrites the 2.0 default with any string, without a format check.
	 */
	public void setVERSION(String version) {
		this.VERSION = version;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		this.NEED_SESSION = nEED_SESSION;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		this.NEED_ECODE = nEED_ECODE;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
	
	
	

}
