/*
 * Carries a lookup of user information for dispatch by phone number, given either in plain form or
 * as an encrypted key, in a mutable bean with preset API name, version 2.0 and the session flag
 * set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQueryUserInfo4DispatchRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.collect.queryUserInfo4Dispatch";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * 手机号
	 **/
	private String mobile = null;

	/**
	 * 加密手机号
	 **/
	private String encryptedMobileKey = null;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEncryptedMobileKey() {
		return this.encryptedMobileKey;
	}

	/**
	 * Independent of setMobile; the class sets neither field from the other and does not check
	 * that only one of them is filled.
	 */
	public void setEncryptedMobileKey(String encryptedMobileKey) {
		this.encryptedMobileKey = encryptedMobileKey;
	}

}
