/*
 * MTOP request object that registers a device against an ad place. It holds the source id and its
 * type, the ad place id, the device id and a registration status, with session and ecode off by
 * default.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  SDK向接口上报设备信息及广告位
 */
 public class  MtopSspAdRegisterRequestV2 implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdads.ssp.ad.place.point.device.registry";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = false;
	// 源ID类型
	private   long originalType = 0;
	// 广告位id
	private   long adPlaceId = 0;
	// 源ID 与originalType对应
	private   long originalId = 0;
	// 设备ID
	private   String deviceId = null;
	// 注册状态
	private   long status = 1;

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

	public long getOriginalType() {
		return originalType;
	}
	public void setOriginalType(long originalType) {
		this.originalType = originalType;
	}

	public long getAdPlaceId() {
		return adPlaceId;
	}
	public void setAdPlaceId(long adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	/**
	 * originalType, adPlaceId and originalId are longs defaulting to 0, while the other requests
	 * hold ids as Strings. An unset id therefore reads as 0, not null.
	 */
	public long getOriginalId() {
		return originalId;
	}
	public void setOriginalId(long originalId) {
		this.originalId = originalId;
	}

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getStatus() {
		return status;
	}
	/**
	 * status starts at 1 rather than 0, so a caller that never sets it keeps that value.
	 */
	public void setStatus(long status) {
		this.status = status;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
