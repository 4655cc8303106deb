/*
 * Carries a dispatch query for one mail item, combining the mail number with the recommended
 * company, the recipient mobile and name, an encrypted user key and a source code. It is a mutable
 * bean: the API name, version 2.0 and flags start preset with the session flag set, every String
 * starts null and skipAlgo starts false. Its mailNo, companyCode, companyId, mobile, recName,
 * encryptKey and sourceFrom share names and String types with fields of the dispatch save request.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDispatchQueryRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.dispatch.query";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * 手机分拣上传邮件号
	 **/
	private String mailNo = null;

	/**
	 * 邮政返回的推荐的收件公司code
	 **/
	private String companyCode = null;

	/**
	 * 邮政返回的推荐的收件公司id
	 **/
	private String companyId = null;

	/**
	 * 手机分拣上传的手机号
	 **/
	private String mobile = null;

	/**
	 * 是否通过接口直接获取配置信息
	 **/
	private boolean skipAlgo = false;

	/**
	 * 收件人姓名
	 **/
	private String recName = null;

	/**
	 * 用户旺旺id的加密key，跟接口解密那部分对应
	 **/
	private String encryptKey = null;

	/**
	 * POST_COLLECT: 揽件，CP : 自寄小包SERVICE : 邮件业务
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

	public String getMailNo() {
		return this.mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getCompanyCode() {
		return this.companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyId() {
		return this.companyId;
	}

	/**
	 * companyId is a String here, while the package exception request keeps its company id as a
	 * long, so a value moved between them needs parsing.
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isSkipAlgo() {
		return this.skipAlgo;
	}

	public void setSkipAlgo(boolean skipAlgo) {
		this.skipAlgo = skipAlgo;
	}

	public String getRecName() {
		return this.recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getEncryptKey() {
		return this.encryptKey;
	}

	/**
	 * The key is passed through as an opaque String; no encryption or decryption happens in this
	 * class.
	 */
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

}
