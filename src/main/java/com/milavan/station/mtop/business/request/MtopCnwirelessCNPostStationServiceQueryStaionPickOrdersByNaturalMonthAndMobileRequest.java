/*
 * Carries the parameters of one query for pick orders by natural month and mobile number: an API
 * name and version, two request flags, and the user, station, mobile, year, month and paging
 * values. Every field is private and has a plain getter and setter that store or return the value
 * unchanged. No method checks, combines or derives anything.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileRequest implements IMTOPDataObject{
	/**
	 * API_NAME and VERSION are ordinary mutable fields, not constants, so setAPI_NAME or
	 * setVERSION change only this one instance.
	 */
	private String API_NAME="mtop.milavan.station.poststation.queryStaionPickOrdersByNaturalMonthAndMobile";


	private String VERSION="1.0";


	/**
	 * Both flags default to false until they are set.
	 */
	private boolean NEED_ECODE=false;


	private boolean NEED_SESSION=false;


	private String userId=null;


	/**
	 * Numeric fields default to 0 and are kept exactly as passed, with no range check; for
	 * example, setMonth(13) stores 13.
	 */
	private long month=0L;


	private long pageSize=0L;


	private String stationId=null;


	private long year=0L;


	private long currentPage=0L;


	private String mobile=null;


	public String getAPI_NAME() {
		return API_NAME;
	}


	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}


	public String getVERSION() {
		return VERSION;
	}


	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}


	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}


	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}


	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}


	@Nullable
	public String getUserId() {
		return this.userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public long getMonth() {
		return this.month;
	}


	public void setMonth(long month) {
		this.month = month;
	}


	public long getPageSize() {
		return this.pageSize;
	}


	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}


	@Nullable
	public String getStationId() {
		return this.stationId;
	}


	public void setStationId(String stationId) {
		this.stationId = stationId;
	}


	public long getYear() {
		return this.year;
	}


	public void setYear(long year) {
		this.year = year;
	}


	public long getCurrentPage() {
		return this.currentPage;
	}


	public void setCurrentPage(long currentPage) {
		this.currentPage = currentPage;
	}


	@Nullable
	public String getMobile() {
		return this.mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	}
