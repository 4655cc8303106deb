/*
 * Describes one customer-login call, version 1.0, with the ecode and session flags both false by
 * default, unlike the list-employees request. It carries a single string payload in loginRequest.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberCustomerLoginRequest implements IMTOPDataObject
{
	// API名
	private String API_NAME = "mtop.milavan.cnmember.customer.login";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	// 本次请求是否需要带上session
	private boolean NEED_SESSION = false;
	
	
	/**
	 * Starts as null, so the payload is absent until setLoginRequest supplies it; the setter
	 * stores any value without checking its content.
	 */
	private String loginRequest = null;
	public String getLoginRequest() {
		return loginRequest;
	}

	public void setLoginRequest(String loginRequest) {
		this.loginRequest = loginRequest;
	}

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

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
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
