/*
 * Like the blind-station query, this request has no payload fields: it holds just an API name, a
 * version and two flags, all with getters and setters. A new instance is usable as it stands,
 * because each field starts with a default.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCnaccountPersonalInfoQueryRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.cnaccount.personalInfo.query";
    private String VERSION = "1.0";


    /**
     * This is false here and NEED_SESSION is true; a setter call is needed to change either value.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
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

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
