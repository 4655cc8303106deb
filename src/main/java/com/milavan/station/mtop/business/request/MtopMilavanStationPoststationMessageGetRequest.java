/*
 * Request data object for the poststation message get call, version 3.0, with no parameters.
 * Session defaults to needed and ECODE to not needed, and the API name, the version and both flags
 * each have a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationMessageGetRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.message.get";
    // 版本号
    private String VERSION = "3.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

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

    /**
     * The new value holds only for this object.
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
