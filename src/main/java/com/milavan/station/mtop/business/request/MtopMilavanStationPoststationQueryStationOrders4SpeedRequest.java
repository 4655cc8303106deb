/*
 * Request object for the Speed-named station order query, carrying a search key and a source
 * string next to the API name, version 1.0 and two flags. All four metadata fields can be changed
 * through setters. searchKey and sourceFrom have no initializer, so they are null until set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueryStationOrders4SpeedRequest implements IMTOPDataObject{
	
	private String API_NAME="mtop.milavan.station.poststation.queryStationOrders4Speed";
	private String VERSION="1.0";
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
	/**
	 * Replaces the API name with any string, null included, and getAPI_NAME then returns the new
	 * value. The parameter's name differs from the field's, and the assignment goes through this.
	 */
	public void setAPI_NAME(String AP_NAME) {
		this.API_NAME = AP_NAME;
	}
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
