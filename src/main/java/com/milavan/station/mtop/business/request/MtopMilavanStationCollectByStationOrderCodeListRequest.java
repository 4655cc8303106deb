/*
 * Holds the parameters for the collectByStationOrderCodeList call: collect information, an
 * operation source and a string of station order codes. These sit next to the API name, version
 * and flags, with session required by default. Getters and setters only pass values through.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationCollectByStationOrderCodeListRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.milavan.tp.perform.practice.collectByStationOrderCodeList";
	
	// 版本号
	private String VERSION = "1.0";
	
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	
	// 是否需要session
	private boolean NEED_SESSION = true;

	private String collectInformation;
	
	private String operationSource;
	
	/**
	 * Order codes travel as one String rather than an array or list, so several codes reach
	 * setStationOrderCodes already combined into a single value.
	 */
	private String stationOrderCodes;
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getCollectInformation() {
		return collectInformation;
	}

	public String getOperationSource() {
		return operationSource;
	}
	
	public String getStationOrderCodes() {
		return stationOrderCodes;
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
	 * These setters assign without "this.", which works because each parameter name differs in
	 * case from its field.
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	
	public void setCollectInformation(String collectInformation) {
		this.collectInformation = collectInformation;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setOperationSource(String operationSource) {
		this.operationSource = operationSource;
	}
	
	public void setStationOrderCodes(String stationOrderCodes) {
		this.stationOrderCodes = stationOrderCodes;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
