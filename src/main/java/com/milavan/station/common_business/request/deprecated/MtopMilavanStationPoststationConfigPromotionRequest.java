/*
 * Request for the station promotion config that carries no payload of its own. It holds only the
 * API name, version "1.0" and the two flags, and each of these can be replaced through its setter.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationConfigPromotionRequest implements IMTOPDataObject {

    private String API_NAME  = "mtop.milavan.station.community.config.promotion";
    private String VERSION   = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * Session is required by default, while ecode starts off.
     */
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
