/*
 * Holds one request that takes a mail number and a source tag, with an API name, version "2.0" and
 * the two flags. Besides IMTOPDataObject, it implements MtopMilavanStationBaseRequest, and
 * getAPI_NAME and getVERSION override that interface's methods. Both values have setters, so code
 * that reads them through the base interface sees whatever was last set.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * This class also implements MtopMilavanStationBaseRequest, so the getAPI_NAME and getVERSION
 * signatures must stay as they are.
 */
public class MtopMilavanStationPoststationCollectQuery4CheckIn4LockerRequest implements IMTOPDataObject, MtopMilavanStationBaseRequest {
    private String API_NAME = "mtop.milavan.station.poststation.collect.query4CheckIn4Locker";
    private String VERSION = "2.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * Returns the field, not a constant, so after setAPI_NAME a caller holding this object as a
     * MtopMilavanStationBaseRequest gets the new name.
     */
    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    /**
     * The same applies to the version: setVERSION changes what the base interface reports.
     */
    @Override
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

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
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

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Both default to null and are stored exactly as given.
     */
    private String mailNo = null;
    private String sourceFrom = null;

}
