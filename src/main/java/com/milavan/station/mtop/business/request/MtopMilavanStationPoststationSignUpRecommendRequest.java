/*
 * Carries the single mail number for a sign-for recommendation query, alongside the same API name,
 * version and two flags as the scan-delivery request. ScanToSignForAPI.requestRecommend sets only
 * the mail number, so the rest keep these defaults.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 扫码取件，签收建议查询
 */
public class MtopMilavanStationPoststationSignUpRecommendRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.milavan.tp.perform.practice.listMailWithOthers";


	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	/**
	 * Defaults to true, as in the scan-delivery request, while the ECODE flag starts false.
	 */
	private boolean NEED_SESSION = true;
	/**
	 * mailNo
	 */	
	private String mailNo = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getMailNo() {
		return this.mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}
}
