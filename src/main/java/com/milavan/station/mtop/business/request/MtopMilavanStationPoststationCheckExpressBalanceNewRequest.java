/*
 * Holds the parameters for an express balance check as an MTOP data object that also implements
 * MtopMilavanStationBaseRequest. The constructor reads StationHomeActivityV2.sPlatformSwitch once
 * and fixes API_NAME and VERSION in final fields: the community queryExpressBalance endpoint at
 * 1.0 when true, the poststation checkExpressBalance endpoint at 3.0 when false. Flipping the
 * switch later does not change an instance that already exists.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCheckExpressBalanceNewRequest implements MtopMilavanStationBaseRequest, IMTOPDataObject {
	private final String API_NAME;

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	private String sourceFrom = null;

	private final String VERSION;

	/**
	 * Reads 0 until setExpressId runs.
	 */
	private long expressId = 0l;
	
	/**
	 * Assigns name and version together in each branch, so every instance carries a matched pair.
	 */
	public MtopMilavanStationPoststationCheckExpressBalanceNewRequest() {
		if(StationHomeActivityV2.sPlatformSwitch){
			this.API_NAME = "mtop.milavan.station.community.collect.queryExpressBalance";
			this.VERSION = "1.0";
		}else {
			this.API_NAME = "mtop.milavan.station.poststation.checkExpressBalance";
			this.VERSION = "3.0";
		}
	}

	public String getAPI_NAME() {
		return API_NAME;
	}
	public long getExpressId() {
		return expressId;
	}

	public String getSourceFrom() {
		return sourceFrom;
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

	public void setExpressId(long expressId) {
		this.expressId = expressId;
	}

	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}

	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
}
