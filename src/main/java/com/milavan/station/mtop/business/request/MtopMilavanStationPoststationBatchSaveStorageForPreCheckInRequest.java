/*
 * Request object for the poststation batchSaveStorageForPreCheckIn call, version 1.0. Unlike the
 * complain requests, it starts with NEED_ECODE and NEED_SESSION set to false. It keeps mobile,
 * userId and stationId as strings rather than longs, and adds a supportExpressCharge flag.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationBatchSaveStorageForPreCheckInRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.poststation.batchSaveStorageForPreCheckIn";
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
	 * This field has no initializer, so it takes the Java default of false until
	 * setSupportExpressCharge is called.
	 */
	private boolean supportExpressCharge;

	public MtopMilavanStationPoststationBatchSaveStorageForPreCheckInRequest() {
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
    /**
     * Here stationId is a String, so a numeric id has to be converted by the caller before it is
     * set.
     */
    public String getStationId() {
        return this.stationId;
    }
    public void setStationId(String value) {
        this.stationId = value;
    }

    public boolean isSupportExpressCharge() {
        return supportExpressCharge;
    }

    public void setSupportExpressCharge(boolean supportExpressCharge) {
        this.supportExpressCharge = supportExpressCharge;
    }
}
