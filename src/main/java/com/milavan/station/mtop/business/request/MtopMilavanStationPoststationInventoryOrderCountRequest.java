/*
 * Holds the parameters for one order-count request on the inventory API: a fixed API name and
 * version, the ECode and session flags, and three business fields set through plain setters. Name
 * and version are final and have no setters, so the endpoint cannot change per instance.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationInventoryOrderCountRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private final String API_NAME = "mtop.milavan.station.community.inventory.orderCount";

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
     * Starts false. Because the getter is named isIsAll, bean-style access sees the property under
     * the name isAll.
     */
    private boolean isAll = false;

    /**
     * Null until setShelfCode is called, and the class does not tie its value to isAll in any way.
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

    public boolean isIsAll() {
        return isAll;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setIsAll( boolean value ) {
        isAll = value;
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
