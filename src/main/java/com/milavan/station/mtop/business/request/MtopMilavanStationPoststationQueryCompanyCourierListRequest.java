/*
 * Describes one page of a company courier list query. stationId and the nullable companyId choose
 * what to list, and pageSize and pageIndex pick the page. NEED_SESSION starts true and NEED_ECODE
 * starts false. The paging pair is declared before the other fields, but like them it is plain
 * state that the setters overwrite without checks.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.queryCompanyCourierList, version 1.0.
 * NEED_ECODE starts false and NEED_SESSION starts true.
 */
public class MtopMilavanStationPoststationQueryCompanyCourierListRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.queryCompanyCourierList
	 */
	private String API_NAME = "mtop.milavan.station.poststation.queryCompanyCourierList";

	/**
	 * VERSION = 1.0
	 */
	private String VERSION = "1.0";

	/**
	 * NEED_ECODE = false
	 */
	private boolean NEED_ECODE=false;

	/**
	 * NEED_SESSION = true
	 */
	private boolean NEED_SESSION=true;

	/**
	 * Starts at 0, the same value a caller could set explicitly, so an unset size cannot be
	 * detected.
	 */
	private long pageSize = 0;

	private long pageIndex = 0;

	public long getPageSize() {
		return pageSize;
	}

	/**
	 * Zero and negative values are kept as given; no range is enforced here.
	 */
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	/** 站点id */
	private long stationId = 0;
	
	/** 公司id */
	@Nullable
	private String companyId = null;
	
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
		this.NEED_SESSION = NEED_SESSION;
	}

	//站点id
	public long getStationId() {
		return this.stationId;
	}
	
	//站点id
	public void setStationId(long stationId) {
		this.stationId = stationId;
	}

	//公司id
	@Nullable
	public String getCompanyId() {
		// Returns null until setCompanyId stores a value; here the id is a String, while the
		// express-list request holds it as a long.
		return this.companyId;
	}
	
	//公司id
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}	
}
