/*
 * Request object for the poststation hisreceiverquery call, version 1.0, with the ecode and
 * session flags true. It carries three nullable strings (operateSource, mobile and last4Mobile)
 * and a long station id. mobile and last4Mobile are independent fields, so nothing here keeps one
 * consistent with the other.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationHisreceiverqueryRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.poststation.hisreceiverquery";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/** operateSource **/
	@Nullable
	private String operateSource = null;
	/** mobile **/
	@Nullable
	private String mobile = null;
	/** last4Mobile **/
	@Nullable
	private String last4Mobile = null;
	/** 驿站id **/
	private long stationId = 0;
	/**
	 * After construction the three strings are null and stationId is 0.
	 */
	public MtopMilavanStationPoststationHisreceiverqueryRequest() {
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
	/**
	 * operateSource is nullable and unchecked, so the getter returns null when it has not been
	 * set.
	 */
	@Nullable
	public String getOperateSource() {
		return this.operateSource; 
	}
	public void setOperateSource(String value) {
		this.operateSource = value; 
	}
	@Nullable
	public String getMobile() {
		return this.mobile; 
	}
	public void setMobile(String value) {
		this.mobile = value; 
	}
	/**
	 * last4Mobile is stored exactly as given, with no check on its length or digits.
	 */
	@Nullable
	public String getLast4Mobile() {
		return this.last4Mobile; 
	}
	public void setLast4Mobile(String value) {
		this.last4Mobile = value; 
	}
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
