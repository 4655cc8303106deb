/*
 * Request object for the poststation cancelunpickuptask call, version 1.0, with the ecode and
 * session flags true, holding a station id and a taskIds string.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCancelunpickuptaskRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.poststation.cancelunpickuptask";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/**
	 * taskIds is a single nullable string, and the class does not split, join or check its
	 * contents.
	 */
	@Nullable
	private String taskIds = null;
	/**
	 * The station id defaults to 0 until setStationId is called.
	 */
	private long stationId = 0;
	public MtopMilavanStationPoststationCancelunpickuptaskRequest() {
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
	@Nullable
	public String getTaskIds() {
		return this.taskIds; 
	}
	public void setTaskIds(String value) {
		this.taskIds = value; 
	}
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
