/*
 * Request data object for the device plugincollect call, version 2.0, needing a session but no
 * ECODE. Its one parameter is a plugin description string, which starts as null and is set through
 * a plain setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDevicePlugincollectRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.device.plugincollect";
    // 版本号
    private String VERSION = "2.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private String xPluginDescription = null;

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

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * Under JavaBeans naming, getXPluginDescription maps to the property XPluginDescription,
     * because a name whose first two letters are capitals is not decapitalized, while the field
     * itself is named xPluginDescription.
     */
    public String getXPluginDescription() {
        return this.xPluginDescription;
    }

    /**
     * The value is stored as given, with no null or length check.
     */
    public void setXPluginDescription(String xPluginDescription) {
        this.xPluginDescription = xPluginDescription;
    }
}
