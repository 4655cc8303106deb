/*
 * Describes one customer call for a new RP verify token, version 1.0, with ecode and session both
 * true. It carries two string parameters, bizSource and verifyType, which are both null by
 * default; unlike the verify-result request it has no ticketId.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberCustomerGetRPVerifyTokenNewRequest implements
		IMTOPDataObject {
	// API名
	private String API_NAME = "mtop.milavan.cnmember.customer.getRPVerifyTokenNew";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 本次请求是否需要带上session
	private boolean NEED_SESSION = true;

	/**
	 * bizSource
	 */
	private String bizSource = null;

	/**
	 * Returns whatever setBizSource stored, or null if the setter was never called.
	 */
	public String getBizSource() {
		return bizSource;
	}

	public void setBizSource(String bizSource) {
		this.bizSource = bizSource;
	}

	/**
	 * verifyType
	 */
	private String verifyType = null;

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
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

	/**
	 * Setters change only this object, and later instances start again from the declared defaults.
	 */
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
