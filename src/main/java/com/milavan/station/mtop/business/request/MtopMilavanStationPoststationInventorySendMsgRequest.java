/*
 * Parameter object for the collect send-message API. It uses the same layout as the inventory
 * requests beside it but names an API in the collect group. Name and version are final. The flags,
 * shelf code and source tag are set through setters and start as false, true, null and null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationInventorySendMsgRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private final String API_NAME = "mtop.milavan.station.community.collect.sendMsg";

    /**
	* 版本号
	*/
    private final String VERSION = "1.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    /**
     * The only business field besides sourceFrom. It stays null until set.
     */
    private String shelfCode = null;

    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getShelfCode() {
        return shelfCode;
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

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setShelfCode( String value ) {
        shelfCode = value;
    }

    public void setSourceFrom( String value ) {
        sourceFrom = value;
    }
}
