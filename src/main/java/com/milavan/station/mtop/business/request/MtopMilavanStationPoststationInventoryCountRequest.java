/*
 * Carries the parameters for one call to the shelf-count inventory API: a fixed API name and
 * version, the ECode and session flags, and an optional source tag. API name and version are final
 * instance fields with getters only, so every instance targets the same endpoint. The two flags
 * and sourceFrom can be changed through setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationInventoryCountRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private final String API_NAME = "mtop.milavan.station.community.inventory.getShelfCount";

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
     * Left null unless setSourceFrom is called, and nothing in this class checks its value.
     */
    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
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

    public void setSourceFrom( String value ) {
        sourceFrom = value;
    }
}
