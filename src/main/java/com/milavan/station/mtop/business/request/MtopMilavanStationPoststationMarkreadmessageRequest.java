/*
 * Holds the parameters of one mark-read-message call: the four call-descriptor fields plus
 * messageId, stationId and type, all longs that start at 0. Each setter stores its argument as
 * given with no check, and no field depends on another, so the setters can be called in any order.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.markreadmessage, version 1.0. NEED_ECODE and
 * NEED_SESSION start false.
 */
public class MtopMilavanStationPoststationMarkreadmessageRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.markreadmessage
	 */
	private String API_NAME = "mtop.milavan.station.poststation.markreadmessage";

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

	/** 操作类型 */
	private long type = 0;

	/**
	 * Returns whatever setType last stored, or 0 if it was never called, so an unset type cannot
	 * be told apart from an explicit 0.
	 */
	public long getType() {
		return this.type;
	}
	/** 操作类型 */
	public void setType(long type){this.type=type;}

	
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

	/**
	 * Overwriting this changes only the stored flag; nothing else in the class reads it.
	 */
	public void setNEED_SESSION(boolean NEED_SESSION){
		this.NEED_SESSION = NEED_SESSION;
	}

	//消息id
	public long getMessageId() {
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
		this.stationId = stationId;
	}	
}
