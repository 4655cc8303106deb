/*
 * Request object for the complain osssign get call, version 1.0, with the ecode and session flags
 * both true, holding one nullable content string.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainOsssignGetRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.osssign.get";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/**
	 * Stays null until setContent is called, and getContent hands that null back to the caller
	 * unchanged.
	 */
	@Nullable
	private String content = null;
	public MtopMilavanStationComplainOsssignGetRequest() {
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
	public String getContent() {
		return this.content; 
	}
	public void setContent(String value) {
		this.content = value; 
	}
}
