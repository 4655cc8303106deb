/*
 * Request object for the member auto-login call. Unlike the info-query requests, both flags
 * default to false. It adds one string field, autoLoginRequest, that the caller fills in. Every
 * field, including the API name and version, can be replaced through its setter.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberAutologinRequest implements IMTOPDataObject {
    // 这里自定义 request 的参数结构，请遵循相应的协议规范
    private String API_NAME = "mtop.milavan.cnmember.autologin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Starts as null and is only changed by setAutoLoginRequest. A request built without calling
     * the setter carries no auto-login value.
     */
    private String autoLoginRequest = null;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getAutoLoginRequest() {
		return this.autoLoginRequest;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setAPI_NAME(String param) {
		this.API_NAME = param;
	}
	
	public void setAutoLoginRequest(String param) {
		this.autoLoginRequest = param;
	}
	
	public void setNEED_ECODE(boolean param) {
		this.NEED_ECODE = param;
	}
	
	public void setNEED_SESSION(boolean param) {
		this.NEED_SESSION = param;
	}
	
	public void setVERSION(String param) {
		this.VERSION = param;
	}

}
