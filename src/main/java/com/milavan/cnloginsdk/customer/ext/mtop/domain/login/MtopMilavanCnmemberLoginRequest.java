/*
 * Describes one call to "mtop.milavan.cnmember.login", version 1.0. It has the same shape and
 * defaults as the customer-login request, with ecode and session both false, and differs only in
 * the API name it returns.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberLoginRequest implements IMTOPDataObject
{
	// API名
	private String API_NAME = "mtop.milavan.cnmember.login";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	// 本次请求是否需要带上session
	private boolean NEED_SESSION = false;

	/**
	 * Holds the single string payload, which is null by default; setLoginRequest stores whatever
	 * it is given without checking.
	 */
	private String loginRequest = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getLoginRequest() {
		return loginRequest;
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

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setLoginRequest(String loginRequest) {
		this.loginRequest = loginRequest;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
}
