/*
 * Identifies one message to fetch through messageId and stationId, both longs that start at 0,
 * beside the call descriptor, whose flags start false. It has the same id fields as the mark-read
 * request but no type field. The setters overwrite values with no checks.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.querysinglemessage, version 1.0. NEED_ECODE
 * and NEED_SESSION start false.
 */
public class MtopMilavanStationPoststationQuerySingleMessageRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.querysinglemessage
	 */
	private String API_NAME = "mtop.milavan.station.poststation.querysinglemessage";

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

	/** 消息id */
	private long messageId = 0;
	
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

	//消息id
	public long getMessageId() {
		// Returns 0 until a message id is set, which cannot be told apart from an explicit id of
		// 0.
		return this.messageId;
	}
	
	//消息id
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	//站点id
	public long getStationId() {
		return this.stationId;
	}
	
	//站点id
	public void setStationId(long stationId) {
		// Stores the station as a long, whereas the pre-check-in requests keep it as a String.
		this.stationId = stationId;
	}	
}
