/*
 * Holds the parameters of the ad-exposure reply call as an MTOP data object. The API name, version
 * and ecode/session flags sit in mutable fields beside the business parameters account,
 * accountType, extArgsMapper and utArgsList. Every field has a plain getter and setter, so a
 * caller can replace even the API name or version before the request is sent.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanGuoguoAdsExposeMreplyRequest implements IMTOPDataObject
{
	/**
	 * Mutable, unlike the requests that fix their name in a constructor; setAPI_NAME replaces it
	 * for this instance only.
	 */
	private String API_NAME = "mtop.milavan.guoguo.ads.expose.mreply";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;
	
	/**
	 * The string parameters start as null and accountType as 0 until their setters run.
	 */
	private String extArgsMapper = null;
	
	private long accountType = 0l;
	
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
	
	public void setAPI_NAME(String api_name) {
		this.API_NAME = api_name;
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
	
	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}
	
	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}
	
	public void setUtArgsList(String utArgsList) {
		this.utArgsList = utArgsList;
	}
	
	public void setVERSION(String version) {
		this.VERSION = version;
	}
}
