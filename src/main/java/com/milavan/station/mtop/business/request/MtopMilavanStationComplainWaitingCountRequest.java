/*
 * Request object for the complain waiting count call, version 1.0, with the ecode and session
 * flags true, carrying only a station id.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainWaitingCountRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.waiting.count";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/** stationId **/
	private long stationId = 0;
	/**
	 * The empty constructor leaves stationId at 0, so a caller that skips setStationId keeps that
	 * value.
	 */
	public MtopMilavanStationComplainWaitingCountRequest() {
	}
	public String getAPI_NAME() {
		return this.API_NAME;
	}
	public void setAPI_NAME(String value) {
		this.API_NAME = value;
	}
	public String getVERSION() {
		return this.VERSION;
	}
	public void setVERSION(String value) {
		this.VERSION = value;
	}
	public boolean isNEED_ECODE() {
		return this.NEED_ECODE; 
	}
	public void setNEED_ECODE(boolean value) {
		this.NEED_ECODE = value; 
	}
	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}
	public void setNEED_SESSION(boolean value) {
		this.NEED_SESSION = value;
	}
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
