/*
 * Carries the parameters for one mtop request: an API name and a version string, two flags read
 * through isNEED_ECODE and isNEED_SESSION, and two payload values, a station id and a source tag.
 * All fields are plain private state with matching getters and setters, so callers fill in the
 * payload before handing the object on.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetSignUpTypeRequest implements IMTOPDataObject {
    /**
     * The API name and version are not final and have setters, so a caller can point this same
     * object at another API name or version.
     */
    private String API_NAME = "mtop.milavan.tp.perform.instance.signType.listV2";
    private String VERSION = "1.0";


    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public Long getSelectedStationId() {
        return selectedStationId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSelectedStationId(Long selectedStationId) {
        this.selectedStationId = selectedStationId;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    
 	/**
 	 * This is a boxed Long, so an unset station id reads as null rather than 0. These fields sit
 	 * below the methods, but Java initializes them during construction, before any accessor can
 	 * run, so their position doesn't matter.
 	 */
 	private Long selectedStationId = null;
 	private String sourceFrom = null;
            
}
