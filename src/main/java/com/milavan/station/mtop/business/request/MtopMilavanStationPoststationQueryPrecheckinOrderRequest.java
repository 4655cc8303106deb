/*
 * Holds the page and the station for a pre-check-in order query, with the same three fields and
 * defaults as the order-number request, but with both flags starting true. The API_NAME string is
 * spelled queryPreCheckInOrder, which differs in case from the class name.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.queryPreCheckInOrder, version 1.0. Both
 * NEED_ECODE and NEED_SESSION start true.
 */
public class MtopMilavanStationPoststationQueryPrecheckinOrderRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.queryPreCheckInOrder
	 */
	private String API_NAME = "mtop.milavan.station.poststation.queryPreCheckInOrder";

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

	/** 页码 */
	private long pageIndex = 0;
	
	/** page size */
	private long pageSize = 0;
	
	/** 站点id */
	private String stationId = null;
	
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

	public void setNEED_SESSION(boolean NEED_SESSION){
		// Only this flag changes; the other descriptor fields keep their values.
		this.NEED_SESSION = NEED_SESSION;
	}

	//页码
	public long getPageIndex() {
		return this.pageIndex;
	}
	
	//页码
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	//page size
	public long getPageSize() {
		// Returns 0 until setPageSize is called; a zero size is not replaced by any default here.
		return this.pageSize;
	}
	
	//page size
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	//站点id
	public String getStationId() {
		// Returns null until setStationId stores a value.
		return this.stationId;
	}
	
	//站点id
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}	
}
