/*
 * Request object for the poststation batchSendBackForPreCheckIn call, version 1.0, with the ecode
 * and session flags off by default. It stores mobile, userId and stationId as strings with plain
 * getters and setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationBatchSendBackForPreCheckInRequest implements IMTOPDataObject{
	
	/**
	 * API name for this call; like the other fields, it can be replaced on a given instance
	 * through setAPI_NAME.
	 */
	private String API_NAME = "mtop.milavan.station.poststation.batchSendBackForPreCheckIn";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = false;
	/** 是否需要session **/
	private boolean NEED_SESSION = false;
	/** 手机号 **/
	private String mobile = null;
	/** userId **/
	private String userId = null;
	/** stationId **/
	private String stationId = null;
	/**
	 * The constructor sets nothing, so the three string fields stay null until their setters run.
	 */
	public MtopMilavanStationPoststationBatchSendBackForPreCheckInRequest() {
	}
	public String getAPI_NAME() {
		return this.API_NAME;
	}
	public void setAPI_NAME(String value) {
		this.API_NAME = value;
	}
	public String getVERSION() {
		return this.VERSION;
	}
	public void setVERSION(String value) {
		this.VERSION = value;
	}
	public boolean isNEED_ECODE() {
		return this.NEED_ECODE; 
	}
	public void setNEED_ECODE(boolean value) {
		this.NEED_ECODE = value; 
	}
	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}
	public void setNEED_SESSION(boolean value) {
		this.NEED_SESSION = value;
	}
	/**
	 * Each getter returns the raw field, so an unset value comes back as null.
	 */
	public String getMobile() {
		return this.mobile; 
	}
	public void setMobile(String value) {
		this.mobile = value; 
	}
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String value) {
        this.userId = value;
    }
    public String getStationId() {
        return this.stationId;
    }
    public void setStationId(String value) {
        this.stationId = value;
    }
}
