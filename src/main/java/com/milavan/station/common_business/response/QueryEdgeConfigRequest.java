/*
 * Carries the call settings and parameters for a box-config query as an MTOP data object: API
 * name, version, two flags, and the entity and device ids. The upper-case fields are ordinary
 * instance fields, not constants. Each new instance starts from the literal defaults, with both
 * flags false, and a setter changes a value for that instance only.
 */
package com.milavan.station.common_business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryEdgeConfigRequest implements IMTOPDataObject {

    private String API_NAME       = "mtop.milavan.terminal.app.monitor.queryBoxConfig";

    private String VERSION        = "1.0";

    private boolean NEED_ECODE    = false;

    private boolean NEED_SESSION  = false;

    /**
     * Both ids are null until set, and nothing here checks that either is present before the
     * object is used.
     */
    private String  entityId     = null;

    private String  deviceId     = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEntityId() {
        return entityId;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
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
