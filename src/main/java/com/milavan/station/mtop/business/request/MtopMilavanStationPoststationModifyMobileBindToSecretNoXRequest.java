/*
 * Request for the modifyMobileBindToSecretNoX API at version 2.0, carrying a mobile number and a
 * source tag. NEED_SESSION starts false here, while the inventory and message-center requests
 * start it true. Setters let a caller change that flag along with the name and version.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationModifyMobileBindToSecretNoXRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.modifyMobileBindToSecretNoX";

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
    private boolean NEED_SESSION = false;

    /**
     * The raw mobile number string. It is null until set, and this class applies no format check.
     */
    private String mobile = null;

    /**
     * Null until setSourceFrom is called, like the source tag on the other requests.
     */
    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMobile() {
        return mobile;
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

    public void setAPI_NAME( String value ) {
        API_NAME = value;
    }

    public void setMobile( String value ) {
        mobile = value;
    }

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setSourceFrom( String value ) {
        sourceFrom = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
