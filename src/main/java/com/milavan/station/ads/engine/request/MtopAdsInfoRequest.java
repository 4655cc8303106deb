/*
 * A plain bean for that query. The API name, version and the ecode and session flags are fixed per
 * instance, with getters only. The targeting fields are set by the caller before sending.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The ad query of the old ads system (engine not in the AdX groups): the ads of one ad place for
 * this device and user.
 */
public class MtopAdsInfoRequest implements IMTOPDataObject {
	// 接口名
	private String API_NAME = "mtop.com.milavan.nbads.merger.ads.get";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	// 是否需要session
	private boolean NEED_SESSION = true;
	// 广告位id
	private String adPlaceId = null;
	private String deviceId = null;
	private String userInfoId = null;
	/**
	 * userInfoType is a primitive, so it reads 0 when never set, while every String field here
	 * stays null.
	 */
	private int userInfoType;
	// 扩展参数（JSON）
	private String extInfoMap = null;
	private String mediumId = null;
	private String originalId = null;
	private String originalType = null;

	/**
	 * No setter exists for the API name, version or the two flags, so every instance reports the
	 * same endpoint settings.
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}

	public void setAdPlaceId(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public int getUserInfoType() {
		return userInfoType;
	}

	public void setUserInfoType(int userInfoType) {
		this.userInfoType = userInfoType;
	}

	/**
	 * This extInfoMap is one JSON string. AdsInfoRequest.extInfoMap, as AdsInfoManager fills it,
	 * is a Map, so the extensions must be serialised before they are copied here.
	 */
	public String getExtInfoMap() {
		return extInfoMap;
	}

	public void setExtInfoMap(String extInfoMap) {
		this.extInfoMap = extInfoMap;
	}

	public String getMediumId() {
		return mediumId;
	}

	public void setMediumId(String mediumId) {
		this.mediumId = mediumId;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getOriginalType() {
		return originalType;
	}

	public void setOriginalType(String originalType) {
		this.originalType = originalType;
	}
}
