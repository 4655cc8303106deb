/*
 * Holds the inputs for one paged call to the unpickuptasklist operation: operation name, version,
 * two boolean flags, and numeric page index, page size and station id. Every field is read and
 * written through a plain getter and setter, with no range checks.
 */
package com.milavan.station.mtop.business.request;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopMilavanStationPoststationUnpickuptasklistRequest implements IMTOPDataObject {
    public MtopMilavanStationPoststationUnpickuptasklistRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.unpickuptasklist";

    private String VERSION = "1.0";

    /**
     * Both flags start as true here, unlike the requests above whose flags default to false; their
     * setters can still turn them off.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * The paging values default to 0L, so an object whose page setters were never called holds
     * page index 0 and page size 0.
     */
    private long pageIndex = 0L;

    private long pageSize = 0L;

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

    public long getPageIndex() {
            return pageIndex;
    }

    /**
     * Any long is accepted, including a negative one; nothing ties the page index to the page
     * size.
     */
    public void setPageIndex(long pageIndex) {
            this.pageIndex = pageIndex;
    }

    public long getPageSize() {
            return pageSize;
    }

    public void setPageSize(long pageSize) {
            this.pageSize = pageSize;
    }

    public long getStationId() {
            return stationId;
    }

    public void setStationId(long stationId) {
            this.stationId = stationId;
    }

}
