/*
 * Holds a single content string for a signing request. Name and version are fixed defaults that
 * setters can overwrite. Flags default to no ecode and session required.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationComplainOsssignGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.complain.osssign.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Null until setContent is called; no length or format check is made.
     */
    private String content = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getContent() {
        return content;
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

    /**
     * Overwrites the default name; getAPI_NAME then returns this value, including null if null was
     * passed.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
