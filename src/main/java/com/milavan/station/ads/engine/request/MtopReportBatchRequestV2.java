/*
 * MTOP request object for reporting many monitoring log entries in one call. The entries travel
 * together as one JSON string in list, and session is required by default.
 */
package com.milavan.station.ads.engine.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 埋点日志上报接口(批量)
 */
 public class  MtopReportBatchRequestV2 implements IMTOPDataObject{
	// 接口名
	private   String API_NAME = "mtop.alibaba.mdads.monitor.log.reportBatch";
	// 版本号
	private   String VERSION = "1.0";
	// 是否需要ecode
	private   boolean  NEED_ECODE = false;
	// 是否需要session
	private   boolean  NEED_SESSION = true;
	// 日志json字符串
	private   String list = null;

	public String getAPI_NAME() {
	  return	API_NAME;
	}

	public String getVERSION() {
	  return	VERSION;
	}

	public boolean isNEED_ECODE() {
	  return	NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
	  return	NEED_SESSION;
	}

	public String getList() {
		return list;
	}
	/**
	 * The string is stored as given. Nothing here builds or checks the JSON, so an empty or null
	 * list is passed through.
	 */
	public void setList(String list) {
		this.list = list;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
