/*
 * Packs one inventory-order request: a fixed API name and version, the ECode and session flags,
 * and the mail number, shelf code and source tag. Callers fill the three strings through setters
 * before using the object. All three start null, and none is checked here.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationInventoryOrderRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private final String API_NAME = "mtop.milavan.station.community.inventory.order";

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
     * Null until setMailNo is called, so an unset value reads as null rather than an empty string.
     */
    private String mailNo = null;

    private String shelfCode = null;

    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMailNo() {
        return mailNo;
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

    public void setMailNo( String value ) {
        mailNo = value;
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
