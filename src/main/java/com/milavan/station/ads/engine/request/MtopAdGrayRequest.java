/*
 * MTOP request object for the gray-release check call, holding the API name, version and
 * ecode/session flags alongside user, ad place and IoT device identifiers. Each field, including
 * the API name and version, can be overwritten by its setter.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 灰度处理
 */
 public class  MtopAdGrayRequest implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdadx.migrate.gray";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = true;
	// 用户身份标识id
	private   String originalId = null;
	// 用户身份标识类型
	private   String originalType = null;
	// 广告位id
	private   String pitId = null;
	// iot设备id
	private   String iotDeviceId = null;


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

	/**
	 * originalId is the only identifier with a getter. originalType, pitId and iotDeviceId can be
	 * set but not read back through this class.
	 */
	public String getOriginalId() {
		return originalId;
	}
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setOriginalType(String originalType) {
		this.originalType = originalType;
	}
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	public void setPitId(String pitId) {
		this.pitId = pitId;
	}
	public void setIotDeviceId(String iotDeviceId) {
		this.iotDeviceId = iotDeviceId;
	}
}
