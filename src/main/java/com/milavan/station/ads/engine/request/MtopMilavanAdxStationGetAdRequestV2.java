/*
 * MTOP request object for fetching a station ad. It carries the package number, IoT device id, app
 * name and version, user and upstream ids, ad place id, printer type and print length, an extra
 * JSON string and a gray-release flag. Session and ecode are both off by default. Every value is a
 * plain field with a getter and setter and no checks, so the caller fills in each piece before the
 * request is sent.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  驿站广告
 */
 public class  MtopMilavanAdxStationGetAdRequestV2 implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdadx.station.getAd";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = false;
	// 包裹号
	private   String mailNo = null;
	// IOTID，设备三元组中的IOTID
	private   String iotDeviceId = null;
	// 应用版本号
	private   String appVersion = null;
	// 用户ID类型
	private   String originalType = null;
	// 额外内容，json字符串
	private   String extraContent = null;
	// 用户ID类型
	private   String userInfoType = null;
	// 应用名称
	private   String appName = null;
	// 客户端请求ID
	private   String clientRequestId = null;
	// 打印内容长度
	private   String printLength = null;
	// 上游用户ID
	private   String originalId = null;
	// 广告位id
	private   String pitId = null;
	// 用户ID
	private   String userInfoId = null;
	// 打印机型号
	private   String printType = null;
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

	public String getMailNo() {
		return mailNo;
	}
	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}



	public String getIotDeviceId() {
		return iotDeviceId;
	}

	public void setIotDeviceId(String iotDeviceId) {
		this.iotDeviceId = iotDeviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOriginalType() {
		return originalType;
	}

	public void setOriginalType(String originalType) {
		this.originalType = originalType;
	}

	public String getExtraContent() {
		return extraContent;
	}

	/**
	 * Stored without parsing, so a malformed JSON string passes through unchanged.
	 */
	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public String getUserInfoType() {
		return userInfoType;
	}

	public void setUserInfoType(String userInfoType) {
		this.userInfoType = userInfoType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getClientRequestId() {
		return clientRequestId;
	}

	public void setClientRequestId(String clientRequestId) {
		this.clientRequestId = clientRequestId;
	}

	public String getPrintLength() {
		return printLength;
	}

	/**
	 * printLength is a String, so a length arrives as whatever text the caller formats.
	 */
	public void setPrintLength(String printLength) {
		this.printLength = printLength;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getPitId() {
		return pitId;
	}

	public void setPitId(String pitId) {
		this.pitId = pitId;
	}

	public String getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getPrintType() {
		return printType;
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}
	/**
	 * Flags can be turned on per instance. For example, setNEED_SESSION(true) makes this request
	 * ask for a session although the default is false.
	 */
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	/**
	 * The field is a primitive boolean that starts false, while the accessors use Boolean. The
	 * getter boxes the value, and passing null to setMigrateGray throws NullPointerException on
	 * unboxing.
	 */
	public Boolean getMigrateGray() {
		return migrateGray;
	}
	public void setMigrateGray(Boolean migrateGray){
		this.migrateGray = migrateGray;
	}
	/**
	 * The API name and version setters let the same object address another endpoint without
	 * touching its ad fields.
	 */
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
