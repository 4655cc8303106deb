/*
 * MTOP request object for fetching default ads for one ad place, with session and ecode off by
 * default and a gray-release flag.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 默认广告获取
 */
 public class  MtopSearchDefaultAdsRequestV2 implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdadx.defaultAds";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = false;
	// 广告位id
	private   long adPlaceId = 0;
	// 灰度标记
	private   boolean  migrateGray = false;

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

	public long getAdPlaceId() {
		return adPlaceId;
	}
	/**
	 * adPlaceId is a long starting at 0, so a request whose setter was never called asks for ad
	 * place 0.
	 */
	public void setAdPlaceId(long adPlaceId) {
		this.adPlaceId = adPlaceId;
	}
	public boolean isMigrateGray(){
		return migrateGray;
	}
	/**
	 * Unlike the station ad request, both the field and its accessors use primitive boolean, so
	 * null cannot be passed.
	 */
	public void setMigrateGray(boolean migrateGray){
		this.migrateGray = migrateGray;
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
