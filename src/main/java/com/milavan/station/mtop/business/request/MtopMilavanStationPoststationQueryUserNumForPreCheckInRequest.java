/*
 * Gathers the keys of one user-count query made before check-in, together with a
 * supportExpressCharge flag that starts false. The three keys and the flag are independent: each
 * setter stores its argument unchanged, and no member reads another.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.queryUserNumForPreCheckIn, version 1.0.
 * NEED_ECODE and NEED_SESSION start false, and mobile, userId and stationId are Strings that start
 * null.
 */
public class MtopMilavanStationPoststationQueryUserNumForPreCheckInRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.queryUserNumForPreCheckIn
	 */
	private String API_NAME = "mtop.milavan.station.poststation.queryUserNumForPreCheckIn";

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

	/** 手机号 */
	private String mobile = null;
	
	/** 用户id */
	private String userId = null;
	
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
		this.NEED_SESSION = NEED_SESSION;
	}

	//手机号
	public String getMobile() {
		return this.mobile;
	}
	
	//手机号
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	//用户id
	public String getUserId() {
		// userId is text here, while other requests such as the message query hold it as a long,
		// so numeric ids must be converted before they are stored.
		return this.userId;
	}
	
	//用户id
	public void setUserId(String userId) {
		this.userId = userId;
	}

	//站点id
	public String getStationId() {
		return this.stationId;
	}
	
	//站点id
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	/**
	 * Declared after the accessors, yet it is initialised with the other fields when the object is
	 * built, so its position has no effect.
	 */
	private boolean supportExpressCharge = false;

	/**
	 * Uses the get prefix instead of is, unlike the other boolean accessors in these requests.
	 */
	public boolean getSupportExpressCharge() {
		return supportExpressCharge;
	}

	public void setSupportExpressCharge(boolean supportExpressCharge) {
		this.supportExpressCharge = supportExpressCharge;
	}
}
