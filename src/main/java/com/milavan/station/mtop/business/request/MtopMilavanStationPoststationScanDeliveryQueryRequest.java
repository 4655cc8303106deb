/*
 * Carries the parameters of one scan-and-deliver call as a mutable bean: the API name, version and
 * two flags, plus the mail number, scan information and request source.
 * ScanToDeliveryAPI.requestScanDelivery sets the last three and hands the object to its request
 * utility, while the other four keep the defaults below unless a setter changes them.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 扫一扫快递单，立即派送
 */
public class MtopMilavanStationPoststationScanDeliveryQueryRequest implements IMTOPDataObject {

	/**
	 * Held as a per-instance, non-final field, so setAPI_NAME changes the target API for this
	 * request object only and leaves other instances on the default.
	 */
	private String API_NAME = "mtop.milavan.tp.perform.practice.commonCollect";


	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;
	/**
	 * 大网单号
	 */	
	private String mailNo = null;
	/**
	 * 扫描信息
	 */	
	private String collectInformation = null;
	/**
	 * 发起请求时的来源
	 */
	private String operationSource = null;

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

	public String getCollectInformation() {
		return this.collectInformation;
	}

	public void setCollectInformation(String collectInformation) {
		this.collectInformation = collectInformation;
	}

	public String getOperationSource() {
		return this.operationSource;
	}

	public void setOperationSource(String operationSource) {
		this.operationSource = operationSource;
	}
}
