/*
 * Carries a dispatch lookup by a single mail number, with a skipAlgo flag and a source code, in a
 * mutable bean whose API name, version 2.0 and session flag start preset.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDispatchQueryByMailNoRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.dispatch.queryByMailNo";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * 邮件单点查询上传邮件号
	 **/
	private String mailNo = null;

	private boolean skipAlgo = false;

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

	/**
	 * The mail number is stored as given, without trimming or format checks.
	 */
	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public boolean isSkipAlgo() {
		return this.skipAlgo;
	}

	/**
	 * skipAlgo defaults to false; the dispatch query request describes the same flag as asking for
	 * configuration directly through the interface.
	 */
	public void setSkipAlgo(boolean skipAlgo) {
		this.skipAlgo = skipAlgo;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

}
