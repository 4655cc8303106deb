/*
 * MTOP request object for one monitoring log report on the monitor endpoint, with the same fields,
 * defaults and accessors as MtopAdRecordRequest; only the API name string differs. Session is
 * required by default and ecode is not. Every value, including the endpoint name and version, is a
 * plain field that its setter overwrites without checks.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 公用的日志上报
 * 接口：mtop.alibaba.mdads.monitor.log.report
 */
 public class  MtopAdRecordRequestV2 implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdads.monitor.log.report";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = true;
	/**
	 * createTime is a String, not a number, so the caller chooses its format.
	 */
	private   String createTime = null;
	// LOG报文格式
	private   String payload = null;
	// LOG报文格式
	private   String dataType = null;
	/**
	 * adPlaceId, deviceId and creativeId are String-typed here, while MtopSspAdRegisterRequestV2
	 * uses a long ad place id.
	 */
	private   String adPlaceId = null;
	// 广告活动ID
	private   String planId = null;
	private   String deviceId = null;
	private   String creativeId = null;
	// 监测上报端的用户ID
	private   String userInfoId = null;
	// 用户ID类型
	private   String userInfoType = null;
	// 广告ID
	private   String originalId = null;
	// 幂等键/日志id 唯一标识一条日志
	private   String bizIdempotentKey = null;
	// LOG::String格式
	private   String extInfoMap = null;
	// LOG::int格式
	private   int dataCategory;
	/**
	 * No encoding happens in this class. extCompressData is stored and returned exactly as given.
	 */
	private   String extCompressData = null;

	public String getAPI_NAME() {
	  return	API_NAME;
	}

	public String getVERSION() {
	  return	VERSION;
	}

	public boolean isNEED_ECODE() {
	  return	NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
	  return	NEED_SESSION;
	}

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}
	public void setAdPlaceId(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCreativeId() {
		return creativeId;
	}
	public void setCreativeId(String creativeId) {
		this.creativeId = creativeId;
	}

	public String getUserInfoId() {
		return userInfoId;
	}
	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserInfoType() {
		return userInfoType;
	}
	public void setUserInfoType(String userInfoType) {
		this.userInfoType = userInfoType;
	}

	public String getOriginalId() {
		return originalId;
	}
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getBizIdempotentKey() {
		return bizIdempotentKey;
	}
	public void setBizIdempotentKey(String bizIdempotentKey) {
		this.bizIdempotentKey = bizIdempotentKey;
	}

	/**
	 * The ecode and session flags can be written per instance, so one report can be sent with
	 * different requirements than the defaults above.
	 */
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getExtInfoMap() {
		return extInfoMap;
	}
	public void setExtInfoMap(String extInfoMap) {
		this.extInfoMap = extInfoMap;
	}
	/**
	 * dataCategory is a primitive int that stays 0 until this setter runs, so an unset category
	 * cannot be told apart from an explicit 0.
	 */
	public void setDataCategory(int dataCategory) {
		this.dataCategory = dataCategory;
	}
	public int getDataCategory() {
		return dataCategory;
	}
	public String getExtCompressData() {
		return extCompressData;
	}
	public void setExtCompressData(String extCompressData) {
		this.extCompressData = extCompressData;
	}
	/**
	 * Together with setVERSION, this lets one instance target another API name or version while
	 * its log fields stay as they are.
	 */
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
