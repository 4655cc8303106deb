/*
 * Parameters for recording an ad exposure: an account with its numeric type, a string of extra
 * arguments and a list of tracking arguments. It also carries the API name, version and flags. All
 * fields can be changed through setters; the string fields start null and the account type starts
 * at 0.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 门户曝光点记录
 */
public class MtopMilavanGuoguoAdsExposeMreplyRequest implements IMTOPDataObject {

	private String API_NAME  = "mtop.milavan.guoguo.ads.expose.mreply";
	
	/**
	 * This request uses version "1.0", while several station requests here use "2.0".
	 */
	private String VERSION   = "1.0";

	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	
	private String extArgsMapper = null;
	/**
	 * Defaults to 0 until it is set, and the code gives no meaning to particular values.
	 */
	private long accountType = 0;
	private String utArgsList = null;
	private String account = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getAccount() {
		return account;
	}

	public long getAccountType() {
		return accountType;
	}

	public String getExtArgsMapper() {
		return extArgsMapper;
	}

	public String getUtArgsList() {
		return utArgsList;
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

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(long accountType) {
		this.accountType = accountType;
	}

	public void setExtArgsMapper(String extArgsMapper) {
		this.extArgsMapper = extArgsMapper;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setUtArgsList(String utArgsList) {
		this.utArgsList = utArgsList;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
