/*
 * Describes one privacy check-bind call, version 1.0, with ecode and session both true by default
 * and no parameters of its own, so these four settings fully define the request.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.check;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCbossCnmemberPrivacyCheckBindRequest implements IMTOPDataObject
{
	// API名
	private String API_NAME = "mtop.milavan.cboss.cnmember.privacy.check.bind";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 本次请求是否需要带上session
	private boolean NEED_SESSION = true;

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
	 * Replaces the name that getAPI_NAME returns for this instance only; the version and both
	 * flags keep their current values.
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
