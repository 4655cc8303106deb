/*
 * Describes the call named in API_NAME as a plain bean holding the API name, version, session and
 * ecode flags and a content string. Unlike the mail-number request, it does not implement the base
 * request interface, and both name and version have setters.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationComplainOsssignGetRequest implements IMTOPDataObject{
    private String API_NAME="mtop.milavan.station.poststation.complain.osssign.get";
    private String VERSION="1.0";
    private boolean NEED_ECODE=false;
    private boolean NEED_SESSION=true;
    /**
     * Starts null; nothing here requires content to be set before the object is used.
     */
    private String content=null;
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Replaces the default name for this instance only; the initial value applies until this runs.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
