/*
 * Request object for the complain order query call, version 1.0, with the ecode and session flags
 * both true. Besides the station id it holds an id and a hasActions flag, all primitives with
 * plain getters and setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainOrderQueryRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.order.query";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/**
	 * Defaults to false; its accessor is isHasActions, following the bean is-prefix rule for
	 * booleans.
	 */
	private boolean hasActions = false;
	private long id = 0;
	private long stationId = 0;
	/**
	 * After construction all three business fields are false or 0.
	 */
	public MtopMilavanStationComplainOrderQueryRequest() {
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
    public boolean isHasActions() {
        return this.hasActions;
    }
    public void setHasActions(boolean value) {
        this.hasActions = value;
    }
    public long getId() {
        return this.id;
    }
    public void setId(long value) {
        this.id = value;
    }
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
