/*
 * Request object for the complain action add call. Each instance holds the API name, version 1.0,
 * and the ecode and session flags, which start as true, alongside the business fields. Callers
 * fill in the work order, task and station ids, the memo, the attachment path and the two sentence
 * flags through plain setters. No field is checked or derived here, so each value is read back
 * exactly as it was set.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationComplainActionAddRequest implements IMTOPDataObject{
	/** 接口名 **/
	private String API_NAME = "mtop.milavan.station.complain.action.add";
	/** 版本号 **/
	private String VERSION = "1.0";
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	/**
	 * Null until setAttachPath is called, so getAttachPath can return null and readers must handle
	 * that.
	 */
	@Nullable
	private String attachPath = null;
	/**
	 * The primitive flags and ids default to false and 0, so an unset field cannot be told apart
	 * from an explicit false or zero.
	 */
	private boolean sentenceResult = false;
	@Nullable
	private String memo = null;
	private long workOrderId = 0;
	private boolean needSentence = false;
	private long taskId = 0;
	private long stationId = 0;
	public MtopMilavanStationComplainActionAddRequest() {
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
	public String getAttachPath() {
		return this.attachPath; 
	}
	public void setAttachPath(String value) {
		this.attachPath = value; 
	}
    public boolean isSentenceResult() {
        return this.sentenceResult;
    }
    public void setSentenceResult(boolean value) {
        this.sentenceResult = value;
    }
	@Nullable
	public String getMemo() {
		return this.memo; 
	}
	public void setMemo(String value) {
		this.memo = value; 
	}
    public long getWorkOrderId() {
        return this.workOrderId;
    }
    public void setWorkOrderId(long value) {
        this.workOrderId = value;
    }
    public boolean isNeedSentence() {
        return this.needSentence;
    }
    public void setNeedSentence(boolean value) {
        this.needSentence = value;
    }
    public long getTaskId() {
        return this.taskId;
    }
    public void setTaskId(long value) {
        this.taskId = value;
    }
    public long getStationId() {
        return this.stationId;
    }
    public void setStationId(long value) {
        this.stationId = value;
    }
}
