/*
 * Holds the inputs of the terminal device sts.token.query API call: API name, version, two flags,
 * and the payload fields sourceFrom and projectName, all with getters and setters.
 */
package com.milavan.station.common_business.request.deprecated.imtopdataobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationGetSlsPolicyRequest implements IMTOPDataObject {
    /**
     * Sits under the terminal namespace, not the station one. It is mutable, so callers may
     * replace it or the version.
     */
    private String API_NAME = "mtop.milavan.terminal.device.sts.token.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }
    public String getProjectName() {
        return projectName;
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
    public void setProjectName(String projectName) {
        this.projectName = projectName;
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

    private String sourceFrom = null;
    /**
     * Empty by default while sourceFrom defaults to null, so these two unset values read back
     * differently.
     */
    private String projectName = "";
}
