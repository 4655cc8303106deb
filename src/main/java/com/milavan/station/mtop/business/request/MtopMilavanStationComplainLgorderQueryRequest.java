/*
 * Request object for the complain lgorder query call, with version 1.0 and the ecode and session
 * flags set to true. It carries two optional string keys, mailNo and lgOrderCode, and three long
 * ids for user, trade and station. The class only stores these values and does not require any
 * particular combination of them to be filled.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainLgorderQueryRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.lgorder.query";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/** mailNo **/
	@Nullable
	private String mailNo = null;
	/**
	 * Null by default, like mailNo, so getLgOrderCode returns null until a value is set.
	 */
	@Nullable
	private String lgOrderCode = null;
	/** userId **/
	private long userId = 0;
	/** tradeId **/
	private long tradeId = 0;
	/** stationId **/
	private long stationId = 0;
	/**
	 * Construction leaves both strings null and all three ids at 0, so a caller fills only the
	 * keys it has.
	 */
	public MtopMilavanStationComplainLgorderQueryRequest() {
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
	public String getMailNo() {
		return this.mailNo; 
	}
	public void setMailNo(String value) {
		this.mailNo = value; 
	}
	@Nullable
	public String getLgOrderCode() {
		return this.lgOrderCode; 
	}
	public void setLgOrderCode(String value) {
		this.lgOrderCode = value; 
	}
    /**
     * The long ids use 0 as their unset value, and there is no separate marker for absence.
     */
    public long getUserId() {
        return this.userId;
    }
    public void setUserId(long value) {
        this.userId = value;
    }
    public long getTradeId() {
        return this.tradeId;
    }
    public void setTradeId(long value) {
        this.tradeId = value;
    }
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
