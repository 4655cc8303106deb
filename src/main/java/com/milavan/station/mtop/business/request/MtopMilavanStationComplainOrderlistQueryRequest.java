/*
 * Request object for the complain order list query call, version 1.0, with the ecode and session
 * flags true. It holds a date range as two nullable strings, paging through pageIndex and
 * pageSize, and a station id and status as longs. The class keeps no relation between the start
 * and end dates and does not check either of them.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainOrderlistQueryRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.orderlist.query";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/** 结束时间 **/
	@Nullable
	private String endDate = null;
	/**
	 * Both paging fields default to 0 and stay at 0 unless the caller sets them.
	 */
	private long pageIndex = 0;
	private long pageSize = 0;
	/**
	 * Start date is null by default, like endDate, and the class imposes no format on the string.
	 */
	@Nullable
	private String startDate = null;
	private long stationId = 0;
	/**
	 * Status defaults to 0, which cannot be told apart from an explicit status of 0.
	 */
	private long status = 0;
	public MtopMilavanStationComplainOrderlistQueryRequest() {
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
	public String getEndDate() {
		return this.endDate; 
	}
	public void setEndDate(String value) {
		this.endDate = value; 
	}
    public long getPageIndex() {
        return this.pageIndex;
    }
    public void setPageIndex(long value) {
        this.pageIndex = value;
    }
    public long getPageSize() {
        return this.pageSize;
    }
    public void setPageSize(long value) {
        this.pageSize = value;
    }
	@Nullable
	public String getStartDate() {
		return this.startDate; 
	}
	public void setStartDate(String value) {
		this.startDate = value; 
	}
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
    public long getStatus() {
        return this.status;
    }
    public void setStatus(long value) {
        this.status = value;
    }
}
