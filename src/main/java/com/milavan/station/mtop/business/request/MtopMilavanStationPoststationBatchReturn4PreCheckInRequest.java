/*
 * Holds the parameters of one request: API name and version strings that setters can replace, the
 * two flags, and three payload strings for station order codes, a mobile number and a source tag.
 * Each field has a plain getter and setter with no checks, so getters return whatever the caller
 * set, including null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationBatchReturn4PreCheckInRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.batchReturn4PreCheckIn";
    private String VERSION = "2.0";


    /**
     * This defaults to false, while NEED_SESSION below defaults to true; both keep those values
     * unless a setter changes them.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationOrderCodes() {
        return stationOrderCodes;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setStationOrderCodes(String stationOrderCodes) {
        this.stationOrderCodes = stationOrderCodes;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * stationOrderCodes is a single String, so several codes must already be joined into it; all
     * three fields default to null until set.
     */
    private String stationOrderCodes = null;
    private String mobile = null;
    private String sourceFrom = null;

}
