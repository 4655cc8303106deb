/*
 * Carries the company and station of one express list query, both as longs that start at 0, next
 * to the call descriptor, whose two flags start true. The setters store values as given, and the
 * fields do not depend on one another.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.queryCompanyExpressList, version 1.0, with
 * NEED_ECODE and NEED_SESSION both starting true.
 */
public class MtopMilavanStationPoststationQueryCompanyExpressListRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.queryCompanyExpressList
	 */
	private String API_NAME = "mtop.milavan.station.poststation.queryCompanyExpressList";

	/**
	 * VERSION = 1.0
	 */
	private String VERSION = "1.0";

	/**
	 * NEED_ECODE = true
	 */
	private boolean NEED_ECODE=true;

	/**
	 * NEED_SESSION = true
	 */
	private boolean NEED_SESSION=true;

	/** 公司id */
	private long companyId = 0;
	
	/** 站点id */
	private long stationId = 0;
	
	public String getAPI_NAME(){
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME){
		this.API_NAME = API_NAME;
	}

	public String getVERSION(){
		return VERSION;
	}

	public void setVERSION(String VERSION){
		// Any string is accepted, including null; the version is not parsed or checked.
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE(){
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE){
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION(){
		return NEED_SESSION;
	}

	/**
	 * Setting this to false changes only the stored flag; no other member reacts to it.
	 */
	public void setNEED_SESSION(boolean NEED_SESSION){
		this.NEED_SESSION = NEED_SESSION;
	}

	//公司id
	public long getCompanyId() {
		// Returns 0 when no company was set, which reads the same as a company id of 0.
		return this.companyId;
	}
	
	//公司id
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	//站点id
	public long getStationId() {
		return this.stationId;
	}
	
	//站点id
	public void setStationId(long stationId) {
		this.stationId = stationId;
	}	
}
