/*
 * Builds one page of a message list query for a user at a station, with onlyNotRead narrowing the
 * query to unread messages. All five parameters start at false or 0, and both descriptor flags
 * start false. The fields are independent, so callers can set them in any order before the request
 * is used.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.querymessages, version 1.0. NEED_ECODE and
 * NEED_SESSION start false.
 */
public class MtopMilavanStationPoststationQuerymessagesRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.querymessages
	 */
	private String API_NAME = "mtop.milavan.station.poststation.querymessages";

	/**
	 * VERSION = 1.0
	 */
	private String VERSION = "1.0";

	/**
	 * NEED_ECODE = false
	 */
	private boolean NEED_ECODE=false;

	/**
	 * NEED_SESSION = false
	 */
	private boolean NEED_SESSION=false;

	/** 是否只查询未读消息 */
	private boolean onlyNotRead = false;
	
	/** 页码 */
	private long pageIndex = 0;
	
	/** 每页数量 */
	private long pageSize = 0;
	
	/** 会员id */
	private long userId = 0;
	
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

	//是否只查询未读消息
	public boolean isOnlyNotRead() {
		// Returns false unless setOnlyNotRead(true) was called, so by default the request asks for
		// no unread-only filter.
		return this.onlyNotRead;
	}
	
	//是否只查询未读消息
	public void setOnlyNotRead(boolean onlyNotRead) {
		this.onlyNotRead = onlyNotRead;
	}

	//页码
	public long getPageIndex() {
		return this.pageIndex;
	}
	
	//页码
	public void setPageIndex(long pageIndex) {
		// Negative values and values past the last page are stored as given.
		this.pageIndex = pageIndex;
	}

	//每页数量
	public long getPageSize() {
		return this.pageSize;
	}
	
	//每页数量
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	//会员id
	public long getUserId() {
		// Returns 0 when no user was set, and 0 cannot be told apart from a real id of 0.
		return this.userId;
	}
	
	//会员id
	public void setUserId(long userId) {
		this.userId = userId;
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
