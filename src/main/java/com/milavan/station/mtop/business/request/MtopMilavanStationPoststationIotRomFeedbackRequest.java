/*
 * Request object for the IoT ROM feedback API at version 2.0. Here API_NAME and VERSION are not
 * final and have setters, so a single instance can be pointed at another name or version. code is
 * the only business parameter and starts null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationIotRomFeedbackRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.iot.rom.feedback";

    /**
	* 版本号
	*/
    private String VERSION = "2.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    private String code = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getCode() {
        return code;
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
     * Overwrites the endpoint name for this instance only, because API_NAME is an instance field
     * and not a shared constant.
     */
    public void setAPI_NAME( String value ) {
        API_NAME = value;
    }

    public void setCode( String value ) {
        code = value;
    }

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
