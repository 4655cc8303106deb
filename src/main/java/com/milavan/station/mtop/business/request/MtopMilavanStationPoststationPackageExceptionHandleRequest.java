/*
 * Carries the handling of one package exception: the delivery company, the station order code, the
 * recipient mobile and name, whether to resend the message, and a source code. It is a mutable
 * bean with preset API name, version 1.0 and flags, with the session flag set; Strings start null,
 * companyId starts at 0 and needSendMsg starts false.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationPackageExceptionHandleRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.package.exception.handle";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * 配送公司id
	 **/
	private long companyId = 0;

	/**
	 * 配送公司单号
	 **/
	private String stationOrderCode = null;

	/**
	 * 配送公司名称
	 **/
	private String companyName = null;

	/**
	 * 手机号
	 **/
	private String mobile = null;

	/**
	 * 收件人
	 **/
	private String recName = null;

	/**
	 * 是否需要重新发送包裹币及短信
	 **/
	private boolean needSendMsg = false;

	/**
	 * POST_COLLECT: 揽件，CP : 自寄小包
	 **/
	private String sourceFrom = null;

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

	public long getCompanyId() {
		return this.companyId;
	}

	/**
	 * Here the company id is a long, unlike the String company id of the dispatch requests, so a
	 * value taken from them must be parsed first; 0 is the default when none is set.
	 */
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getStationOrderCode() {
		return this.stationOrderCode;
	}

	public void setStationOrderCode(String stationOrderCode) {
		this.stationOrderCode = stationOrderCode;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRecName() {
		return this.recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public boolean isNeedSendMsg() {
		return this.needSendMsg;
	}

	/**
	 * Defaults to false, so nothing is resent unless the caller sets it.
	 */
	public void setNeedSendMsg(boolean needSendMsg) {
		this.needSendMsg = needSendMsg;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	/**
	 * The field comment lists two source codes, one fewer than the dispatch requests list.
	 */
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

}
