/*
 * Paged request for listing message-center messages. Besides the API name, version, ECode and
 * session fields, it carries a page index, a page size and an unread-only flag. Every field has a
 * setter, and nothing checks the values against each other.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationMessagecenterMessageQueryRequest implements IMTOPDataObject {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.messagecenter.message.query";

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
     * Defaults to false and is read through isOnlyNotRead rather than a get-style accessor.
     */
    private boolean onlyNotRead = false;

    /**
     * Both paging values are primitive longs that start at 0. A caller that never calls
     * setPageSize leaves the size at 0, and this class substitutes no default.
     */
    private long pageIndex = 0;

    private long pageSize = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public long getPageSize() {
        return pageSize;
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

    public boolean isOnlyNotRead() {
        return onlyNotRead;
    }

    public void setAPI_NAME( String value ) {
        API_NAME = value;
    }

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setOnlyNotRead( boolean value ) {
        onlyNotRead = value;
    }

    public void setPageIndex( long value ) {
        pageIndex = value;
    }

    public void setPageSize( long value ) {
        pageSize = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
