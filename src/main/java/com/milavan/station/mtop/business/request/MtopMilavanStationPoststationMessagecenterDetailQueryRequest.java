/*
 * Request for the message-center detail query. It carries a single numeric messageId beside the
 * API name, version, ECode and session settings. All four of those settings have setters, so a
 * caller can change the name or version on one instance.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationMessagecenterDetailQueryRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.messagecenter.detail.query";

    /**
	* 版本号
	*/
    private String VERSION = "1.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    /**
     * A primitive long, so an unset id reads as 0 rather than null, and the class has no way to
     * mark it as absent.
     */
    private long messageId = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getMessageId() {
        return messageId;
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

    public void setMessageId( long value ) {
        messageId = value;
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
