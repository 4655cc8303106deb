package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.judgeUserTag, version 1.0, with NEED_ECODE
 * and NEED_SESSION both false. Every field starts at 0 or null, so an unset value reads the same
 * as an explicit 0 or null.
 */
public class MtopMilavanStationPoststationJudgeUserTagRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.judgeUserTag
	 */
	private String API_NAME = "mtop.milavan.station.poststation.judgeUserTag";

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

	/** 渠道id */
	private long partnerChannel = 0;
	
	/** 手机号 */
	private String mobileNo = null;
	
	/** 会员id */
	private long userId = 0;
	
	/** 运单号 */
	private String staOrderCode = null;
	
	/** 站点id */
	private String stationId = null;
	
	/**
	 * API_NAME is a per-instance field, not a constant, so setAPI_NAME changes the endpoint name
	 * for this object only.
	 */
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

	//渠道id
	public long getPartnerChannel() {
		return this.partnerChannel;
	}
	
	//渠道id
	public void setPartnerChannel(long partnerChannel) {
		this.partnerChannel = partnerChannel;
	}

	//手机号
	public String getMobileNo() {
		return this.mobileNo;
	}
	
	//手机号
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	//会员id
	public long getUserId() {
		// userId is a long defaulting to 0, while stationId in this request is a String defaulting
		// to null.
		return this.userId;
	}
	
	//会员id
	public void setUserId(long userId) {
		this.userId = userId;
	}

	//运单号
	public String getStaOrderCode() {
		return this.staOrderCode;
	}
	
	//运单号
	public void setStaOrderCode(String staOrderCode) {
		this.staOrderCode = staOrderCode;
	}

	//站点id
	public String getStationId() {
		return this.stationId;
	}
	
	//站点id
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}	
}
