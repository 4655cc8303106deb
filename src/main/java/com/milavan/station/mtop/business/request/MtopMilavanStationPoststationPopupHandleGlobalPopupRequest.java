/*
 * Request for handling a global popup at version 2.0. It carries a numeric business type, an
 * action value and a source tag, alongside the usual API name, version, ECode and session
 * settings. All of these fields have setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationPopupHandleGlobalPopupRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.popup.handleGlobalPopup";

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

    /**
     * actionValue and bizType are primitive longs that default to 0. This class does not define
     * which numbers are valid, and a caller that skips a setter leaves 0 in place.
     */
    private long actionValue = 0;

    private long bizType = 0;

    /**
     * Null until setSourceFrom is called, and no default source is filled in.
     */
    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getActionValue() {
        return actionValue;
    }

    public long getBizType() {
        return bizType;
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

    public void setActionValue( long value ) {
        actionValue = value;
    }

    public void setBizType( long value ) {
        bizType = value;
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
