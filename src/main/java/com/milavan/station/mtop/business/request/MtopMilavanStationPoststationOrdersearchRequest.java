/*
 * Collects the filters of one order search. operateSource, orderStatus and keyWord are Strings
 * that start null, and operatorId and stationId are longs that start at 0, alongside the call
 * descriptor. Unlike most of the sibling requests, both flags start true. The fields are
 * independent of one another, and each setter stores its argument unchanged.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.ordersearch, version 1.0. Both NEED_ECODE
 * and NEED_SESSION start true here.
 */
public class MtopMilavanStationPoststationOrdersearchRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.ordersearch
	 */
	private String API_NAME = "mtop.milavan.station.poststation.ordersearch";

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

	/** 操作来源 */
	@Nullable
	private String operateSource = null;
	
	/** 订单状态 */
	@Nullable
	private String orderStatus = null;
	
	/** 操作人员id */
	private long operatorId = 0;
	
	/** 关键词 */
	@Nullable
	private String keyWord = null;
	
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

	//操作来源
	@Nullable
	public String getOperateSource() {
		// The @Nullable mark is only a lint hint and enforces nothing, so callers must check the
		// result before dereferencing it.
		return this.operateSource;
	}
	
	//操作来源
	public void setOperateSource(String operateSource) {
		// The setter carries no annotation and no check, so passing null simply puts the field
		// back in its initial state.
		this.operateSource = operateSource;
	}

	//订单状态
	@Nullable
	public String getOrderStatus() {
		return this.orderStatus;
	}
	
	//订单状态
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	//操作人员id
	public long getOperatorId() {
		// Returns 0 until an operator id is set, which reads the same as an explicit id of 0.
		return this.operatorId;
	}
	
	//操作人员id
	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	//关键词
	@Nullable
	public String getKeyWord() {
		// An empty string is stored as given and stays distinct from null; the class never trims
		// or normalises the keyword.
		return this.keyWord;
	}
	
	//关键词
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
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
