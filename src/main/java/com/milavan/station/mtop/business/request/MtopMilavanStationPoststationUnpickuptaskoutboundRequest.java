/*
 * Holds the inputs for one call to the unpickuptaskoutbound operation: operation name, version,
 * two boolean flags, a text list of task ids and a numeric station id. Values are stored as set
 * and read back through plain getters and setters.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopMilavanStationPoststationUnpickuptaskoutboundRequest implements IMTOPDataObject {
    public MtopMilavanStationPoststationUnpickuptaskoutboundRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.unpickuptaskoutbound";

    private String VERSION = "1.0";

    /**
     * Both flags start as true here, while the text parameter starts as null and the numeric one
     * as 0L.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    @Nullable
    private String taskIds = null;

    private long stationId = 0L;

    public String getAPI_NAME() {
            return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
            API_NAME = aPI_NAME;
    }

    public String getVERSION() {
            return VERSION;
    }

    public void setVERSION(String vERSION) {
            VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
            return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
            NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
            return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
            NEED_SESSION = nEED_SESSION;
    }

    @Nullable
    public String getTaskIds() {
            return taskIds;
    }

    /**
     * Task ids are carried as one string, so several ids have to be combined into it before this
     * call; no splitting or format check is done here.
     */
    public void setTaskIds(String taskIds) {
            this.taskIds = taskIds;
    }

    public long getStationId() {
            return stationId;
    }

    public void setStationId(long stationId) {
            this.stationId = stationId;
    }

}
