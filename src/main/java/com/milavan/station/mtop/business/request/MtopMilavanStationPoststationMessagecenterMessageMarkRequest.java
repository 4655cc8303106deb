/*
 * Request for marking a message in the message center. It pairs messageId with a numeric type,
 * alongside the API name, version, ECode and session fields, all of which can be changed through
 * setters here.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationMessagecenterMessageMarkRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.messagecenter.message.mark";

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
     * Being a primitive, it starts at 0 and never holds null.
     */
    private long messageId = 0;

    /**
     * The meaning of each type value is not defined in this class. It is a primitive long that
     * reads 0 until setType is called.
     */
    private long type = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getType() {
        return type;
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

    public void setType( long value ) {
        type = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
