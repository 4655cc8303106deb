/*
 * Carries the inputs of one syncPrintTask API call: a fixed API name and version, NEED_ECODE off
 * and NEED_SESSION on by default, and four string payload fields (type, message, utArgs, mailNo)
 * that a caller fills through setters.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceSyncPrintTaskRequest implements IMTOPDataObject {
    /**
     * Final with no setter, so only the two flags and the payload can differ between instances.
     */
    private final String API_NAME = "mtop.milavan.station.community.device.syncPrintTask";
    private final String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUtArgs() {
        return utArgs;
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

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUtArgs(String utArgs) {
        this.utArgs = utArgs;
    }

    /**
     * All four payload strings start null, so any field the caller does not set reads back as null
     * from its getter.
     */
    private String type = null;
    private String message = null;
    private String utArgs = null;
    private String mailNo = null;

}
