/*
 * Holds one paged request: a page index and a page size alongside the API name, version and two
 * flags, all with plain getters and setters. The API name and version are not final, so setters
 * can change them after construction.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectMultiPackageListRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.collect.multiPackageList";
    private String VERSION = "1.0";


    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Both are Strings, not numbers, so callers pass page values as text, such as "1" and "20".
     * Both stay null until set, and nothing here parses or checks them.
     */
    private String pageIndex = null;
    private String pageSize = null;

}
